package br.gov.tordetra.vepxml.edicao.view.tabela;

import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

/** Modelo paginado da tabela de registros: lê os registros da persistência em páginas. */
public class TableModelRegistro extends DadosRegistroModel {

	private static final long serialVersionUID = 1L;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	/** Campos exibidos como colunas, na ordem das colunas. */
	protected List<MetadadosCampo> listaMetadadosCampos = new ArrayList<MetadadosCampo>();

	/** Formatador de cada coluna. */
	protected IConfiguradorComponenteSwixml[] formatadoresColunas;

	/** Leitura paginada aberta na persistência. */
	protected IIteradorRegistroScrollable scroll;

	protected long quantidadeRegistros;

	protected TableModelRegistro(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> filtro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		super(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
	}

	/** Cria o modelo, injeta os atributos e abre a leitura. */
	public static TableModelRegistro getNovaInstancia(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro,
			Long idRegistroPai, List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		throw new UnsupportedOperationException("TODO");
	}

	/** Abre a leitura paginada dos registros. */
	protected void abrirScroll() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		throw new UnsupportedOperationException("TODO");
	}

	/** Registro da linha informada. */
	public Registro getRow(int linha) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Avisa a tabela que as linhas do intervalo mudaram. */
	protected void dispararEventosTableModel(int linhaInicial, int linhaFinal) {
		fireTableRowsUpdated(linhaInicial, linhaFinal);
	}

	@Override
	public String getColumnName(int coluna) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}
}
