/*
 * Data source that, when the session holds a non-empty "TRIBUTO", replaces the inherited condition
 * filters with one TRIBUTO equality filter before building the parent's filter list.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.datasource;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class DataSourcePersistenciaM010FiltrandoTributo extends DataSourcePersistenciaVep {

	@Inject
	protected SessaoVep sessao;

	@Override
	protected List<FiltroCampoValorComparador> getListaFiltros(FiltroCampoValorComparador filtro) {
		List<FiltroCampoValorComparador> filtros = new ArrayList<>();
		// Read from the session on each call, so the filter follows whatever TRIBUTO the session
		// holds at that moment.
		String tributo = (String) sessao.getObjetoNaSessao("TRIBUTO");
		if (!Campo.verificaVazio(tributo)) {
			// Clearing drops earlier conditions. When TRIBUTO is empty this branch is skipped and
			// filtrosCondicao keeps its previous contents.
			filtrosCondicao.clear();
			filtrosCondicao.add(new FiltroCampoValorComparador("TRIBUTO", tributo, EnumComparadores.IGUAL));
			filtros.addAll(super.getListaFiltros(filtro));
			return filtros;
		} 
		return super.getListaFiltros(filtro);
	}
}
