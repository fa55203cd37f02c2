package br.gov.tordetra.vepxml.edicao.model;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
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

	/** Cria um registro novo do tipo, filho do registro pai, sem gravá-lo. */
	public Registro incluirRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Grava um registro novo. */
	public void incluirRegistro(Registro registro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		throw new UnsupportedOperationException("TODO");
	}

	/** Grava as alterações de um registro. */
	public void atualizarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	public void excluirTodosRegistros() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	public long getQuantidadeRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	public Registro getRegistroNaPosicao(int posicao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	public Registro getPrimeiroRegistro() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Registros ascendentes do registro, do mais alto ao pai. */
	public List<Registro> getRegistrosAscendentes(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Relê os registros da persistência e avisa a tabela. */
	public void refresh() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Libera a leitura aberta na persistência. */
	public void fechar() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public int getRowCount() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public int getColumnCount() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		throw new UnsupportedOperationException("TODO");
	}
}
