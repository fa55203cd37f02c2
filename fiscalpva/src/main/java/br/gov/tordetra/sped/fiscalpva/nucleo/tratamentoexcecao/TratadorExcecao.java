package br.gov.tordetra.sped.fiscalpva.nucleo.tratamentoexcecao;

import static br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema.MSG_ERRO_SISTEMA;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

/**
 * Trata excecoes que ocorrem no sistema.
 * */
public class TratadorExcecao {

	/**
	 * Efetua um tratamento basico para as excecoes que ocorrem no sistema.
	 * 
	 */
	public void tratarExcecao(Throwable e) {

		// A progressive action exception only wraps the real failure, so its cause is what gets
		// handled and printed; a null cause would make the final printStackTrace throw.
		if (e instanceof ExcecaoAcaoProgressiva) {
			e = e.getCause();
			
		} 

		// A bare NullPointerException is wrapped so the generic system error message travels with
		// it, keeping the original as cause.
		if (e instanceof NullPointerException) {
			e = new ExcecaoNaoTratada(MSG_ERRO_SISTEMA.getMensagem(), e);

		} 
		
		EscrituracaoFiscal escrituracao = FabricaControle.getSingleton().getEscrituracaoConfigurada();
		
		// A corrupted record marks the configured bookkeeping as having a corrupted database and
		// persists that state; a failure to persist is only printed so the original exception is
		// still reported.
		if(e instanceof ExcecaoRegistroCorrompido && escrituracao != null){
			escrituracao.setEstado(EnumEstadoEscrituracao.BANCO_CORROMPIDO);
			try {
				PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracao);			
			} catch (ExcecaoBanco eb) {
				eb.printStackTrace();
			}
		}
		
		
		e.printStackTrace();
	}

	/**
	 * Adiciona um tratamento basico para proposito de exibicao da mensagem da
	 * excecao para usuario.
	 * 
	 * @param e
	 * @return a mensagem da excecao ou, se vazia, sua representacao textual
	 */
	protected String extrairMensagem(Throwable e) {

		// Unlike tratarExcecao, an interrupted process is also unwrapped here, so the message
		// shown comes from its cause.
		if (e instanceof ExcecaoAcaoProgressiva || e instanceof ExcecaoProcessoInterrompido) {
			e = e.getCause();

		}

		if (e instanceof NullPointerException) {
			e = new ExcecaoNaoTratada(MSG_ERRO_SISTEMA.getMensagem(), e);

		}

		String mensagem;
		// An empty message is treated like a missing one, falling back to toString so the user
		// never sees a blank text.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			mensagem = e.getMessage();

		} else {
			mensagem = e.toString();

		}

		return mensagem;
	}
}
