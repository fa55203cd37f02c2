/*
 * Finds and checks the transmission receipt (`ReciboEMulta`) of a bookkeeping file. There are two
 * paths. `recuperarRecibo` starts from an `Escrituracao` already loaded and reads the receipt
 * stored next to its file. `verificarReciboEscrituracao` starts from a bookkeeping file and a
 * receipt file given separately. Both paths make the receipt match the CNPJ and the hash of the
 * file without signature, then attach the `Escrituracao` to the returned receipt. Every rejection
 * reaches the caller as an `ExcecaoRecibo` that carries a system message.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.util.recibo;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;

import java.io.File;
import java.util.List;

public class ControleRecuperarRecibo {

	/**
	 * Created lazily by `getSingleton`, which is synchronized so two threads calling it first
	 * cannot build two instances.
	 */
	private static ControleRecuperarRecibo unicaInstancia; 
	
	/**
	 * Held by the single instance and used only to derive the receipt file name from the
	 * bookkeeping file's location.
	 */
	private ControleArquivos controleArquivos = new ControleArquivos();
	
	public static synchronized ControleRecuperarRecibo getSingleton() {
		
		if (unicaInstancia == null) {
			unicaInstancia = new ControleRecuperarRecibo();
		}
		
		return unicaInstancia;
	}

	/**
	 * Recupera Recibo de uma determinada escrituração.
	 * Neste ponto a escrituração já foi transmitida pelo usuário e já possui o recibo.
	 * 
	 * @param escrituracao Escrituração que se deseja obter o recibo.
	 * @return o recibo da escrituração
	 * @throws ExcecaoRecibo caso o recibo não seja encontrado
	 * @throws ExcecaoArquivo caso o arquivo seja inexistente
	 * @throws ExcecaoAssinatura caso não seja possível verificar a assinatura do arquivo 
	 */
	public ReciboEMulta recuperarRecibo(Escrituracao escrituracao) throws ExcecaoRecibo, ExcecaoArquivo, ExcecaoAssinatura,
		ExcecaoProcessoCanceladoOuFechado {
			
		// The signing controller is looked up from the factory on every call rather than kept in a
		// field.
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle
				.getSingleton().getServico(IControleAssinarEscrituracao.class);

		List<DadosAssinatura> infoAssinaturas = controleAssinarEscrituracao.recuperarInformacoesAssinaturas(escrituracao);
		// Only the first signature's data is used; a null or empty list is passed on as null,
		// which the overload reports as a missing receipt.
		if (infoAssinaturas != null && infoAssinaturas.size()>0){
			return recuperarRecibo(escrituracao, infoAssinaturas.get(0));
		} else {
			return recuperarRecibo(escrituracao, null);
		}
	}
	
	/**
	 * A null signature and a signature that fails verification produce the same messages: receipt
	 * not found when the state is TRANSMITIDA, otherwise file not sent.
	 */
	public ReciboEMulta recuperarRecibo(Escrituracao escrituracao, DadosAssinatura infoAssinaturas) throws ExcecaoRecibo, ExcecaoArquivo, ExcecaoAssinatura,
			ExcecaoProcessoCanceladoOuFechado {

		if (infoAssinaturas == null){
			if (escrituracao.getEstado()== EnumEstadoEscrituracao.TRANSMITIDA){
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_NAO_ENCONTRADO.getMensagem());
			} else{
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
			}
		}
		
		if (infoAssinaturas.isAssinaturaOK()) {
			// The receipt is expected beside the bookkeeping file, under the name
			// `ControleArquivos` derives from its location with the .REC suffix.
			String nomeArquivoRecibo = controleArquivos.getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".REC");
			File arquivoRecibo = new File(nomeArquivoRecibo);
			ReciboEMulta recibo = new ReciboEMulta(arquivoRecibo);
			// The receipt must belong to the bookkeeping file's CNPJ and carry its hash without
			// signature; either mismatch gives MSG_RECIBO_INVALIDO.
			if (!recibo.eValido(escrituracao.getCnpj()) ||
				! recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivoSemAssinatura())) {
				
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
			}
			recibo.setEscrituracao(escrituracao);
			return recibo;
		}
		else {
			if (escrituracao.getEstado()== EnumEstadoEscrituracao.TRANSMITIDA){
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_NAO_ENCONTRADO.getMensagem());
			} else{
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
			}
		}		
	}
	
	/**
	 * Recupera Recibo de uma determinada escrituração,
	 * baseando-se nos arquivos passados como parâmetro.
	 * 
	 * @param arquivoEscrituracao O arquivo de escrituração
	 * @param arquivoRecibo O arquivo com o recibo referente à escrituração
	 * @return o recibo e os dados da escrituração
	 * @throws ExcecaoRecibo caso o recibo não seja encontrado ou não seja válido
	 * @throws ExcecaoEscrituracaoInvalida caso a escrituração seja inválida
	 */
	public ReciboEMulta verificarReciboEscrituracao(File arquivoEscrituracao, File arquivoRecibo) 
			throws ExcecaoRecibo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
		
		// Declared outside the try so the finally block can close it whatever step fails
		// afterwards.
		ArquivoDeEscrituracao arquivo = null;
		
		try {
			
			IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle
					.getSingleton().getServico(IControleAssinarEscrituracao.class);
			
			// If opening or parsing the file throws `ExcecaoArquivo`, the outer catch turns it
			// into an `ExcecaoRecibo` with the same message text.
			arquivo = new ArquivoDeEscrituracao(arquivoEscrituracao.getAbsolutePath());
			
			Escrituracao escrituracao = arquivo.obterEscrituracao();
			
			try {
				// Every signature must verify, not just the first; a null list means the file
				// carries no signature data.
				List<DadosAssinatura> dadosAssinaturas = controleAssinarEscrituracao.recuperarInformacoesAssinaturas(escrituracao);
				
				if (dadosAssinaturas == null) {
					throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());					
				}else{
					//Verificar a assinatura de todas as assinaturas
					boolean assinaturaOk = true;
					for(DadosAssinatura da  : dadosAssinaturas) {
						if (!da.isAssinaturaOK()) {
							assinaturaOk = false;
							break;
						}
					}
					if (!assinaturaOk) {
						throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
					}
				}
				
				// The first signature's hash becomes the reference that the receipt's hash is
				// compared with below.
				escrituracao.setHashArquivoSemAssinatura(dadosAssinaturas.get(0).getHashArquivo());
				escrituracao.setLocalizacaoArquivo(arquivoEscrituracao.getAbsolutePath());
				
			} catch (Exception e) {
				
				// Any exception in the inner block, including the two `ExcecaoRecibo` thrown above
				// and the index error `get(0)` raises on an empty list, becomes the same
				// invalid-bookkeeping message.
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
			}
			
			ReciboEMulta recibo = new ReciboEMulta(arquivoRecibo);
			
			// The checks run in a fixed order and the first failure picks the message: structure,
			// then CNPJ (corrupted), then hash (invalid).
			if (!recibo.eValido()) {
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
			}
			if (! recibo.eValido(escrituracao.getCnpj())) {
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem());
			}
			if (! recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivoSemAssinatura())) {
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
			}

			recibo.setEscrituracao(escrituracao);
			
			return recibo;
			
		} catch (ExcecaoArquivo e) {
			
			throw FabricaExcecao.getExcecaoRecibo(e.getMessage());
			
		} finally {
			
			// `arquivo` is still null when the `ArquivoDeEscrituracao` constructor failed, so
			// closing is skipped in that case.
			if (arquivo != null) {
				arquivo.fecharArquivo();
			}
		}
		
	}
}
