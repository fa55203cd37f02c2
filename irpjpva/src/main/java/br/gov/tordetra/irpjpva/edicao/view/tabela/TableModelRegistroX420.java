/*
 * Shows X420 rows for a single value taken from the first entry of the base filter. The row query
 * and the count query, both named in EnumQueries, take one parameter built from that entry.
 * Inserts and updates write the same value into TIP_ROY before handing the row to the base class,
 * so saved rows keep matching the queries. Headers of columns 1 to 7 are fixed multi-line HTML
 * labels. All other columns show the label from the field metadata.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class TableModelRegistroX420 extends TableModelRegistro {

	private static final long serialVersionUID = -8519459582793359695L;

	public TableModelRegistroX420(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> filtro)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		super(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
	}

	public static TableModelRegistroX420 getNovaInstancia(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		TableModelRegistroX420 tableModel = new TableModelRegistroX420(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);

		fabricaObjetos.injetarAtributosDoObjeto(tableModel);

		return tableModel;

	}

	protected void abrirScroll() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		// The parameter list is rebuilt on each call from the current filtro, so the row and count
		// queries always use the same value.
		scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, EnumQueries.OBTER_REGISTROS_X420.name(), montarParametros(), 100L);

		quantidadeRegistros = getQuantidadeRegistros();

	}

	@Override
	public long getQuantidadeRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		IIteradorRegistro registros = persistenciaEscrituracao.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_REGISTROS_COUNT_X420.name(), montarParametros());

		// The first field of the count query's first row is parsed as the total, so "15" gives 15.
		Long qtd = Long.parseLong(registros.proximo().getCampo(0).getValor());

		registros.fechar();

		return qtd;

	}

	/**
	 * monta a lista de parâmetros para a consulta
	 * @return List<ParametroCampoValor>
	 */
	private List<ParametroCampoValor> montarParametros(){

		// Only the first filter entry is used, and an empty filtro makes get(0) throw
		// IndexOutOfBoundsException. Its id and value become the only query parameter.
		FiltroCampoValorComparador f = filtro.get(0);

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor(f.getId(), f.getValor()));

		return parametros;
	}

	@Override
	public String getColumnName(int col) {

		// The label is read before the switch, so col must be a valid index into
		// listaMetadadosCampos even for columns 1 to 7, which ignore it.
		String rotulo = listaMetadadosCampos.get(col).getRotulo();

		switch (col) {
		case 0:
			return rotulo;
		case 1:
			return "<html>Direitos Patrimoniais do Autor<br>Relativos a Software";
		case 2:
			return "<html>Direitos Patrimoniais do Autor,<br>Exceto Software";
		case 3:
			return "<html>Direitos Patrimoniais<br>de Marcas";
		case 4:
			return "<html>Direitos Patrimoniais de<br>Patentes e Desenho Industrial";
		case 5:
			return "<html>Valor da Explora\u00e7\u00e3o<br>de Know-How";
		case 6:
			return "<html>Valor da Explora\u00e7\u00e3o<br>de Franquias";
		case 7:
			return "<html>Valor da Explora\u00e7\u00e3o<br>dos Direitos Relativos \u00e0<br>Propriedade Intelectual<br>Referente a Cultivares";
		default:
			return rotulo;
		}
	}

	@Override
	public void incluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {

		// o ID deste campo já é 'TIP_ROY'
		registro.getCampo("TIP_ROY").setValor(filtro.get(0).getValor());
		// TIP_ROY already holds the filter value at this point, so the base class stores a row the
		// X420 queries will return.
		super.incluirRegistro(registro);
	}

	@Override
	public void atualizarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {

		// o ID deste campo já é 'TIP_ROY'
		registro.getCampo("TIP_ROY").setValor(filtro.get(0).getValor());
		// As in incluirRegistro, TIP_ROY is forced to the filter value before the update is passed
		// on.
		super.atualizarRegistro(registro);
	}

}
