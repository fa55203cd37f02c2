package br.gov.tordetra.vepxml.comum.sped.registro.totalizador;

import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;

/**
 * Gera no banco os registros de abertura (x001) e encerramento (x990) de cada bloco, com o
 * indicador de movimento e a quantidade de linhas, e os totalizadores 9900 (um por tipo de
 * registro) e 9999 (total de linhas).
 */
public class ControleGerarAberturaFechamentoTotalizadores {

	protected DescritorEscrituracao descritor;
	protected IPersistencia persistencia;
	protected FabricaObjetosVep fabricaObjetos;
	/** Id do campo indicador de movimento dos registros de abertura (IND_MOV, IND_DAD). */
	protected String idCampoIndicadorMovimento;
	protected IControleOcorrencia controleOcorrencia;

	public ControleGerarAberturaFechamentoTotalizadores(DescritorEscrituracao descritor, IPersistencia persistencia,
			FabricaObjetosVep fabricaObjetos, String idCampoIndicadorMovimento) {
		this.descritor = descritor;
		this.persistencia = persistencia;
		this.fabricaObjetos = fabricaObjetos;
		this.idCampoIndicadorMovimento = idCampoIndicadorMovimento;
	}

	/** Gera todos os registros: abertura/encerramento, 9900 e 9999. */
	public void gerarRegistros() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Cria os registros x001 e x990 que faltam nos blocos dados. */
	protected void gerarAberturaEEncerramentoDeBloco(List<MetadadosBloco> listaBlocos) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Preenche o indicador de movimento dos x001 e a quantidade de linhas dos x990 dos blocos dados. */
	protected void setarValoresNaAberturaEEncerramentoDeBloco(List<MetadadosBloco> listaBlocos) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Conta as ocorrências de cada tipo de registro no banco (controleOcorrencia). */
	protected void gerarControleOcorrencia() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Gera um 9900 para cada tipo de registro presente. */
	protected void gerarRegistrosTotalizadores9900() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Gera o 9900 de um tipo de registro. */
	protected void gerarRegistro9900(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Gera o 9999 com o total de linhas. */
	protected void gerarRegistroTotalizador9999() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Grava no campo do registro totalizador dado a quantidade total de linhas. */
	protected void atualizarTotalizador(String registro, String campo) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}
}
