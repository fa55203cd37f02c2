/*
 * Tabular collection for screens that adds nothing to JEditColecaoTabularSwixml; its constructor
 * only calls the parent constructor.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;

/** Coleção tabular das telas (tag swixml "JEditColecaoTabularComBotaoPesquisarSemWindow"). */
public class JEditColecaoTabularComBotaoPesquisarSemWindow extends JEditColecaoTabularSwixml {

	private static final long serialVersionUID = 1L;

	public JEditColecaoTabularComBotaoPesquisarSemWindow() {
		super();
	}
}
