package br.gov.tordetra.comum.nucleo.controle.insercaolote;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserção em lote, por arquivos temporários, só dos registros cujos códigos foram dados: os
 * registros são escritos em arquivos (um por tipo de registro) e depois carregados de uma vez no
 * banco.
 */
public class ControleInsercaoLoteRegistrosEspecificados extends ControleInsercaoLote {

	/**
	 * This field and the parent's descritor are both set in the constructor, so getDescritor and
	 * the parent see the same descriptor.
	 */
	private final DescritorEscrituracao descritor;
	private final IControleOcorrencia controleOcorrencia;
	private final List<String> registrosEspecificados = new ArrayList<String>();

	public ControleInsercaoLoteRegistrosEspecificados(DescritorEscrituracao descritor, IPersistencia persistencia,
			IControleOcorrencia controleOcorrencia, List<?> registrosEspecificados) {
		this.descritor = descritor;
		// The parent's field is separate from this.descritor, so it has to be assigned as well.
		super.descritor = descritor;
		this.persistencia = persistencia;
		this.controleOcorrencia = controleOcorrencia;
		// Codes are stored through String.valueOf, so a null element becomes "null". The list
		// itself must not be null.
		for (Object registro : registrosEspecificados) {
			this.registrosEspecificados.add(String.valueOf(registro));
		}
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	public IPersistencia getPersistencia() {
		return persistencia;
	}

	public IControleOcorrencia getControleOcorrencia() {
		return controleOcorrencia;
	}

	/** Códigos dos registros tratados por este controle. */
	public List<String> getRegistrosEspecificados() {
		// Returns the live list: changing it changes which records go to temporary files.
		return registrosEspecificados;
	}

	/** Cria um arquivo temporário para cada registro especificado. */
	public void criarArquivosTemporarios() throws ExcecaoManipulacaoArquivo {
		super.criarArquivosTemporarios();
	}

	/** Escreve o registro no arquivo temporário do seu tipo; o de um tipo não especificado vai direto ao banco. */
	public void insereRegistroEmArquivoTemporario(Registro registro) {
		// String equality through List.contains, so getId must match the stored text exactly.
		if (registrosEspecificados.contains(registro.getMetadadosRegistro().getId())) {
			super.insereRegistroEmArquivoTemporario(registro);
			return;
		}
		// Records of other types are inserted one at a time, right away. They therefore reach the
		// database before the batched records that realizaFlushArquivosTemporariosParaBanco loads.
		try {
			persistencia.getRegistroDAO().inserir(registro);
		} catch (ExcecaoAcessoPersistencia e) {
			// The checked persistence error is wrapped in an unchecked one because this method
			// declares no exceptions. The message carries the record id.
			throw new ExcecaoVEPNaoChecada("Falha ao inserir o registro " + registro.getMetadadosRegistro().getId() + ": " + e.getMessage(), e);
		}
	}

	/** Carrega no banco o conteúdo dos arquivos temporários. */
	public void realizaFlushArquivosTemporariosParaBanco() throws ExcecaoManipulacaoArquivo {
		super.realizaFlushArquivosTemporariosParaBanco();
	}

	/** Apaga os arquivos temporários. */
	public void removeArquivosTemporarios() throws ExcecaoManipulacaoArquivo {
		super.removeArquivosTemporarios();
	}
}
