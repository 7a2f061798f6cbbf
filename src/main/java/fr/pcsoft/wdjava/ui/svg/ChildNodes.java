package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

/**
 * Interface for SVG nodes that contain child nodes.
 */
interface ChildNodes extends Node2
{
  void      addChild(SvgNode elem) throws SvgParseException;

  List<SvgNode> getChildren();
}
