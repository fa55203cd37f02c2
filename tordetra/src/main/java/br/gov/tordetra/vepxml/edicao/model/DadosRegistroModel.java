package br.gov.tordetra.vepxml.edicao.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

/** Registros de um tipo, filhos de um registro pai e restritos por um filtro, lidos da persistência. */
public class DadosRegistroModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	protected IPersistencia persistenciaEscrituracao;
	protected MetadadosRegistro metadadosRegistro;
	protected Long idRegistroPai;
	protected List<FiltroCampoValorComparador> filtro;

	public DadosRegistroModel(IPersistencia persistenciaEscrituracao, MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> filtro) {
		this.persistenciaEscrituracao = persistenciaEscrituracao;
		this.metadadosRegistro = metadadosRegistro;
		this.idRegistroPai = idRegistroPai;
		this.filtro = filtro;
		// Pai 0 de um registro de nível 2 (aberto sem pai, num nó da árvore): o único registro do nível 1, como no CriadorAbaPorRegistro.
		if (idRegistroPai != null && idRegistroPai == 0L && metadadosRegistro != null && metadadosRegistro.getNivel() == 2
				&& metadadosRegistro.getMetadadosRegistroPai() != null) {
			// This lookup runs once, in the constructor. If no level-1 record exists, the parent
			// stays 0, so the ID_PAI filter is "0".
			Registro pai = persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(),
					new ArrayList<FiltroCampoValorComparador>());
			this.idRegistroPai = pai == null ? idRegistroPai : pai.getId();
		}
	}

	public IPersistencia getPersistenciaEscrituracao() {
		return persistenciaEscrituracao;
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public Long getIdRegistroPai() {
		return idRegistroPai;
	}

	public List<FiltroCampoValorComparador> getFiltro() {
		return filtro;
	}

	/** Registros lidos por bloco (tamanho do bloco do cursor). */
	protected static final long TAMANHO_PAGINA = 100;

	/** Leitura rolável aberta na persistência (aberta na primeira consulta). */
	private IIteradorRegistroScrollable leitura;

	/** Filtro do modelo somado ao do registro pai (ID_PAI), quando há pai. */
	public List<FiltroCampoValorComparador> getFiltrosComRegistroPai() {
		// A new list is built on each call, so callers may change it without touching the model's
		// filter. With no filter and no parent, the list is empty and selects every record of the
		// type.
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		if (filtro != null) {
			filtros.addAll(filtro);
		}
		if (idRegistroPai != null) {
			// The id is compared as text, e.g. 42 becomes "42".
			filtros.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
					String.valueOf(idRegistroPai), EnumComparadores.IGUAL));
		}
		return filtros;
	}

	/** Campos exibidos como colunas: os exibidos na edição, menos o REG. */
	public List<MetadadosCampo> getCamposExibidos() {
		List<MetadadosCampo> campos = new ArrayList<MetadadosCampo>();
		// Rebuilt on every column call, in the descriptor's field order. Fields without edition
		// metadata are shown.
		for (MetadadosCampo campo : metadadosRegistro.getMetadadosCampos()) {
			MetadadosEdicaoCampo edicao = campo.getMetadadosEdicao();
			if (!"REG".equals(campo.getId()) && (edicao == null || edicao.isExibir())) {
				campos.add(campo);
			}
		}
		return campos;
	}

	/** Cursor dos registros do modelo, aberto na primeira chamada. */
	protected IIteradorRegistroScrollable getLeitura() throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// The cursor is cached until fechar or refresh, so counts and rows reflect the data as it
		// was when the cursor was opened.
		if (leitura == null) {
			leitura = persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(metadadosRegistro,
					getFiltrosComRegistroPai(), null, TAMANHO_PAGINA);
		}
		return leitura;
	}

	/**
	 * Cria um registro novo do tipo, filho do registro pai, sem gravá-lo (com os valores padrão); o id 0
	 * (não gravado) é o que as ações de salvar do programa procuram no banco antes da primeira gravação.
	 */
	public Registro incluirRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		Registro registro = new Registro(idRegistroPai == null ? 0L : idRegistroPai, metadadosRegistro, true);
		registro.setId(0L);
		return registro;
	}

	/** Grava um registro novo. */
	public void incluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// um registro novo sem pai (0, como o do incluir do V010 ou do C100 por modelo) é filho do registro pai do modelo
		if ((registro.getIdPai() == null || registro.getIdPai() == 0L) && idRegistroPai != null) {
			// Set before inserir, so the record is stored under the model's parent.
			registro.setIdPai(idRegistroPai);
		}
		persistenciaEscrituracao.getRegistroDAO().inserir(registro);
		// refresh drops the cursor, so the next read reopens it and sees the new row.
		refresh();
	}

	/** Grava as alterações de um registro. */
	public void atualizarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		persistenciaEscrituracao.getRegistroDAO().atualizar(registro);
		refresh();
	}

	/** Remove os registros do modelo (os do filtro e do registro pai). */
	public void excluirTodosRegistros() throws ExcecaoAcessoPersistencia {
		// Uses the same filters as the listing, so exactly the listed rows are removed.
		persistenciaEscrituracao.getRegistroDAO().removerTodos(metadadosRegistro, getFiltrosComRegistroPai());
		refresh();
	}

	public long getQuantidadeRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return getLeitura().getQuantidade();
	}

	/** Registro na posição dada (0 = primeiro), ou null fora dos limites. */
	public Registro getRegistroNaPosicao(int posicao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		if (posicao < 0 || posicao >= getQuantidadeRegistros()) {
			return null;
		}
		return getLeitura().indice(posicao);
	}

	public Registro getPrimeiroRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		return getRegistroNaPosicao(0);
	}

	/** Registros ascendentes do registro, do mais alto ao pai. */
	public List<Registro> getRegistrosAscendentes(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		List<Registro> ascendentes = new ArrayList<Registro>(
				persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosAscendentes(registro));
		// The DAO result is taken as nearest-first, possibly starting with the record itself. For
		// example, [registro, pai, avô] becomes [avô, pai].
		if (!ascendentes.isEmpty() && ascendentes.get(0).getId() != null && ascendentes.get(0).getId().equals(registro.getId())) {
			ascendentes.remove(0);
		}
		Collections.reverse(ascendentes);
		return ascendentes;
	}

	/** Relê os registros da persistência e avisa a tabela. */
	public void refresh() {
		try {
			// The table is notified even if closing the cursor throws. The exception still
			// propagates.
			fechar();
		} finally {
			fireTableDataChanged();
		}
	}

	/** Libera a leitura aberta na persistência. */
	public void fechar() throws ExcecaoAcessoPersistencia {
		IIteradorRegistroScrollable aberta = leitura;
		// The field is cleared before closing, so a failing fechar never leaves a closed cursor
		// cached.
		leitura = null;
		if (aberta != null) {
			aberta.fechar();
		}
	}

	@Override
	public int getRowCount() {
		// The count is truncated to int. The persistence exceptions are unchecked, since this
		// override declares none, so they reach Swing's caller.
		return (int) getQuantidadeRegistros();
	}

	@Override
	public int getColumnCount() {
		return getCamposExibidos().size();
	}

	@Override
	public String getColumnName(int coluna) {
		return getCamposExibidos().get(coluna).getRotulo();
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		Registro registro = getRegistroNaPosicao(linha);
		if (registro == null) {
			return null;
		}
		Campo campo = registro.getCampo(getCamposExibidos().get(coluna).getId());
		// A field missing from the record gives an empty cell.
		return campo == null ? null : campo.getValor();
	}
}
