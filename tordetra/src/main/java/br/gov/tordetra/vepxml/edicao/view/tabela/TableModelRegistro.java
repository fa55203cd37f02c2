/*
 * Serves a read-only Swing table model over the records of one record type, read from persistence
 * in pages of TAMANHO_PAGINA through a scrollable iterator. getNovaInstancia builds the model,
 * injects it through the object factory when one is given, and opens the read; getLeitura reopens
 * it on demand after fechar has cleared it. Columns are the displayed fields, and each cell shows
 * the field's raw text, passed with the field mask through the column's formatter when the field's
 * editing metadata names a numeric component code.
 */
package br.gov.tordetra.vepxml.edicao.view.tabela;

import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IConfiguradorComponenteSwixml;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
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

	/**
	 * Injected by the factory in getNovaInstancia and then assigned there directly, so it ends up
	 * null when no factory is passed.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	/** Campos exibidos como colunas, na ordem das colunas. */
	protected List<MetadadosCampo> listaMetadadosCampos = new ArrayList<MetadadosCampo>();

	/** Formatador de cada coluna. */
	protected IConfiguradorComponenteSwixml[] formatadoresColunas;

	/** Leitura paginada aberta na persistência. */
	protected IIteradorRegistroScrollable scroll;

	/**
	 * Record count taken from the scroll when it opens; fechar sets it back to zero.
	 */
	protected long quantidadeRegistros;

	protected TableModelRegistro(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> filtro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		super(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
		// as colunas já na criação: os modelos das aplicações (TableModelRegistroDinamico) abrem a leitura só no uso
		listaMetadadosCampos = getCamposExibidos();
	}

	/** Cria o modelo, injeta os atributos e abre a leitura. */
	public static TableModelRegistro getNovaInstancia(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro,
			Long idRegistroPai, List<FiltroCampoValorComparador> filtro, FabricaObjetosVep fabricaObjetos)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		TableModelRegistro model = new TableModelRegistro(persistenciaEscrituracao, metadadosRegistro, idRegistroPai, filtro);
		if (fabricaObjetos != null) {
			fabricaObjetos.injetarAtributosDoObjeto(model);
		}
		// Set even when the argument is null, replacing any value injection left here.
		model.fabricaObjetos = fabricaObjetos;
		// Opened last, so the returned model already knows its columns and row count.
		model.abrirScroll();
		return model;
	}

	/** Abre a leitura paginada dos registros e prepara as colunas e seus formatadores. */
	protected void abrirScroll() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		listaMetadadosCampos = getCamposExibidos();
		// One slot per column, indexed like the field list; a slot left null makes getValueAt
		// return the raw text.
		formatadoresColunas = new IConfiguradorComponenteSwixml[listaMetadadosCampos.size()];
		for (int i = 0; i < formatadoresColunas.length; i++) {
			MetadadosEdicaoCampo edicao = listaMetadadosCampos.get(i).getMetadadosEdicao();
			if (edicao != null && edicao.getComponente() != null && edicao.getComponente().trim().matches("\\d+")) {
				formatadoresColunas[i] = EnumComponentesSwixml.getConfigurador(Integer.parseInt(edicao.getComponente().trim()));
			}
		}
		scroll = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro, getFiltrosComRegistroPai(),
				null, TAMANHO_PAGINA);
		quantidadeRegistros = scroll.getQuantidade();
	}

	@Override
	protected IIteradorRegistroScrollable getLeitura() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// A null scroll means the read was never opened or was closed by fechar, so the first
		// access afterwards reopens it and recomputes the columns and count.
		if (scroll == null) {
			abrirScroll();
		}
		return scroll;
	}

	@Override
	public long getQuantidadeRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Called for its side effect: it opens a closed read so the count returned is not the zero
		// left by fechar.
		getLeitura();
		return quantidadeRegistros;
	}

	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		IIteradorRegistroScrollable aberto = scroll;
		// The field is cleared before closing, so if the close fails the model still counts as
		// closed and the next getLeitura opens a new read.
		scroll = null;
		quantidadeRegistros = 0;
		if (aberto != null) {
			aberto.fechar();
		}
	}

	/** Registro da linha informada. */
	public Registro getRow(int linha) {
		return getRegistroNaPosicao(linha);
	}

	/** Campos exibidos, na ordem das colunas. */
	public List<MetadadosCampo> getListaMetadadosCampos() {
		return listaMetadadosCampos;
	}

	@Override
	public int getColumnCount() {
		return listaMetadadosCampos.size();
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		Registro registro = getRow(linha);
		// A null record yields a null cell instead of failing on getCampo.
		if (registro == null) {
			return null;
		}
		String valor = registro.getCampo(listaMetadadosCampos.get(coluna).getId()).getValor();
		IConfiguradorComponenteSwixml formatador = formatadoresColunas[coluna];
		return formatador == null ? valor : formatador.formatarCampo(valor, listaMetadadosCampos.get(coluna).getMascara());
	}

	/** Avisa a tabela que as linhas do intervalo mudaram. */
	protected void dispararEventosTableModel(int linhaInicial, int linhaFinal) {
		// Both bounds are inclusive, as fireTableRowsUpdated expects.
		fireTableRowsUpdated(linhaInicial, linhaFinal);
	}

	@Override
	public String getColumnName(int coluna) {
		return listaMetadadosCampos.get(coluna).getRotulo();
	}

	@Override
	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}
}
