/*
 * Subclass hook of the generic tab creator that narrows the query by the TRIBUTO field, according
 * to which menu opened the tab.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.List;

public class CriadorAbasRegistrosM010 extends CriadorAbaPorRegistro {

	@Override
	protected void filtrarModelo (final ConfiguracaoAba configAba, final List<FiltroCampoValorComparador> filtroConsulta, final Registro pai) {
	    if (configAba.getPropriedadesRegistro() != null) {
			// Menu LACS selects C and any other menu selects I; the same code is also stored in
			// the session as FILTRO_MENU. With no property map, no filter is added.
			String filtro = ((String) configAba.getPropriedadesRegistro().get(EnumCriadorAbas.MENU.getDescricao())).equals(
					EnumCriadorAbas.LACS.getDescricao()) ? "C" : "I";
			filtroConsulta.add(new FiltroCampoValorComparador("TRIBUTO", filtro, EnumComparadores.IGUAL));
			sessao.putObjetoNaSessao("FILTRO_MENU", filtro);
		}
	}

}
