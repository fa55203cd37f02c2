/*
 * Lists rows using the base class's field filter, always sorted ascending by REG_REF, then DT_INI,
 * CAMPO_REF and CODIGO. getNovaInstancia builds the model and has the object factory inject its
 * attributes. The row count comes from the opened scroll, not from a separate count query.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import java.util.ArrayList;
import java.util.List;

public class TableModelRegistrosGerais extends TableModelRegistro{


	/**
	 * Callers use this factory so that injection always follows the protected constructor.
	 */
	public static TableModelRegistrosGerais getNovaInstancia(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido{

		TableModelRegistrosGerais tableModel = new TableModelRegistrosGerais(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);

		fabricaObjetos.injetarAtributosDoObjeto(tableModel);

		return tableModel;
	}

	protected TableModelRegistrosGerais(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		super(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
	}

	protected void abrirScroll() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		// List order sets sort priority: rows with equal REG_REF are ordered by DT_INI, then by
		// CAMPO_REF, then by CODIGO.
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ordenacao.add(new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, "REG_REF"));
		ordenacao.add(new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, "DT_INI"));
		ordenacao.add(new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, "CAMPO_REF"));
		ordenacao.add(new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, "CODIGO"));

		scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, filtro, ordenacao, 100L);

		// The count is read from the scroll just opened, so it matches the same filter the rows
		// came from.
		quantidadeRegistros = scroll.getQuantidade(); 
	}

}
