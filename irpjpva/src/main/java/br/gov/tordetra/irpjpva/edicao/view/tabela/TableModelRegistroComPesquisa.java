/*
 * Shows rows picked by a named query instead of a field filter. The constructor gives the base
 * class an empty filter and keeps a query id, a count-query id and its own copy of the parameters.
 * abrirScroll opens a scrollable result of the query id with those parameters and takes the total
 * from the count query. It then moves to the first row. getNovaInstancia builds the model and
 * hands it to the object factory for attribute injection.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class TableModelRegistroComPesquisa extends TableModelRegistro {

	private String idPesquisa;
	private String idPesquisaCount;
	private List<ParametroCampoValor> parametros;

	protected TableModelRegistroComPesquisa(IPersistencia persistencia, MetadadosRegistro metadadosRegistro, Long idRegistroPai, String idPesquisa, String idPesquisaCount,
			List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		// The filter list is empty because rows come from idPesquisa and parametros, not from
		// field filters.
		super(persistencia, metadadosRegistro, idRegistroPai, new ArrayList<>());
		this.idPesquisa = idPesquisa;
		this.idPesquisaCount = idPesquisaCount;

		// The list is copied, so later changes to the caller's list do not change the queries; a
		// null list makes addAll throw NullPointerException.
		this.parametros = new ArrayList<ParametroCampoValor>();
		this.parametros.addAll(parametros);

	}

	public static TableModelRegistroComPesquisa getNovaInstancia(IPersistencia persistencia, MetadadosRegistro metadadosRegistro, Long idRegistroPai, String idPesquisa,
			String idPesquisaCount, List<ParametroCampoValor> parametros, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		TableModelRegistroComPesquisa tableModel = new TableModelRegistroComPesquisa(persistencia, metadadosRegistro, idRegistroPai, idPesquisa, idPesquisaCount, parametros);

		// Callers go through this method rather than the protected constructor, so injection
		// always follows construction.
		fabricaObjetos.injetarAtributosDoObjeto(tableModel);

		return tableModel;

	}

	protected void abrirScroll() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, idPesquisa, parametros, 100L);

		// The count comes from the separate count query, not from the scroll, and is read before
		// the cursor moves to the first row.
		quantidadeRegistros = getQuantidadeRegistros();

		scroll.primeiro();

	}

	@Override
	public long getQuantidadeRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		IIteradorRegistro registros = persistenciaEscrituracao.getRegistroDAO().executarPesquisa(idPesquisaCount, parametros);

		// The count query's first row holds the total in its first field as text; "42" gives 42,
		// and a non-numeric value makes parseLong throw NumberFormatException.
		long qtd = Long.parseLong(registros.proximo().getCampo(0).getValor());

		registros.fechar();

		return qtd;

	}

}
