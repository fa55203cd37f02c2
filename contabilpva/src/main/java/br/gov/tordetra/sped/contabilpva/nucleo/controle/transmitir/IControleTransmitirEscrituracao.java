package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Frame;
import java.util.List;

/**
 * Service contract registered for the general PVA module; implementations are resolved through
 * these annotations.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Transmissão de escrituração ou lista de escriturações")
public interface IControleTransmitirEscrituracao {

	/**
	 * Transmits a single escrituracao; the interaction callback lets the user confirm replacing
	 * earlier ECDs and ECFs, progress is reported through iMostrarProgresso, and isSimulacao
	 * requests a simulated run. Any failure is propagated as a checked Exception.
	 */
	public ResultadoTransmissao transmitirEscrituracao(Escrituracao escrituracao, IInteracaoTransmissaoEscrituracao iInteracaoUsuario, IMostrarProgresso iMostrarProgresso, Frame frame, boolean isSimulacao) throws Exception;

	/**
	 * Obtem a lista de escrituracoes dos CNPJ's presentes na escrituracao
	 * passada, e a propria escrituracao. Permite ao usuario escolher uma delas
	 * para transmissao.
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoBanco
	 */
	public List<Escrituracao> obterListaCnpj(Escrituracao escrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoBanco;

}
