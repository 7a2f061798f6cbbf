/*
 * A collection value whose items are built on demand from the owning group's resolved target. Each
 * new item takes the target's name when it has no text of its own.
 */
package fr.pcsoft.wdjava.ws.message.value;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.soap.CollectionValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

class DeferredGroup extends CollectionValue
{
  @Override
  protected SoapValue createItem()
  {
    final SoapValue res = owner.target.toRuntime();
    // items without their own text take the target's name
    if(StringUtils.isEmpty(res.getText()))
    {
      res.setText(owner.target.getName());
    }
    return res;
  }

  final GroupNode owner;

  DeferredGroup(GroupNode owner)
  {
    super();
    this.owner = owner;
  }
}
