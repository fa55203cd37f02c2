/*
 * Checks the ".rqr" requirement file that belongs to a bookkeeping: that the file exists, that the
 * hash it records matches the bookkeeping's unsigned-file hash, that it is signed with valid
 * signatures, that it passes schema validation, and that its SHA-1 matches the stored hash. One
 * shared instance holds the file path and the bookkeeping. setEscrituracaoContabil must run before
 * hasRequerimento, because hasRequerimento reads the bookkeeping's hash.
 * validaRequerimentoDaEscrituracao runs the checks in the order existence, signature, schema,
 * SHA-1, and a later step runs only if the earlier ones did not throw.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.ValidarXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRequerimento;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoVersao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleSchemas;

import java.io.File;
import java.util.logging.Level;

import org.w3c.dom.Document;

public class ControleValidarRequerimento {

	private ControleArquivos controleArquivos = new ControleArquivos();
	/**
	 * Shared by every caller. Each call to obterUnicaInstancia overwrites its path, so holders of
	 * the instance see the last path set.
	 */
	private static ControleValidarRequerimento unicaInstancia;
	/**
	 * Stays null until setEscrituracaoContabil runs, and hasRequerimento dereferences it.
	 */
	private Escrituracao escrituracaoContabil = null;
	private String caminhoRequerimento = null;

	/**
	 * Creates the instance on the first call under the class lock, then replaces the path on every
	 * call, including calls that reuse the existing instance.
	 */
	public static synchronized ControleValidarRequerimento obterUnicaInstancia(String caminhoArquivoRequerimento) {
		if (unicaInstancia == null) {
			unicaInstancia = new ControleValidarRequerimento();
		}
		unicaInstancia.setCaminhoRequerimento(caminhoArquivoRequerimento);
		return unicaInstancia;
	}

	public String getCaminhoRequerimento() {
		return this.caminhoRequerimento;
	}

	/**
	 * Replaces any path given to obterUnicaInstancia with one that ControleArquivos derives from
	 * the bookkeeping's file location and the ".rqr" argument.
	 */
	public void setEscrituracaoContabil(Escrituracao escrituracao) {
		this.escrituracaoContabil = escrituracao;
		setCaminhoRequerimento(this.controleArquivos.getNomeArquivo(this.escrituracaoContabil.getLocalizacaoArquivo(),
				".rqr"));
	}

	public boolean isRequerimentoAssinado() throws ExcecaoErroSistema, ExcecaoRequerimento, ExcecaoAssinatura,
			ExcecaoManipulacaoXML, ExcecaoXMLMalFormado, ExcecaoAssinatura {
		LeitorXmlRequerimento leitorRequerimento = new LeitorXmlRequerimento(this.getCaminhoRequerimento());
		// testaIntegridadeRequerimento returns true for an unsigned file, so unsigned files reach
		// the count below. A signed file with a bad signature throws from inside that call.
		if (leitorRequerimento.testaIntegridadeRequerimento()) {
			int totalAssinantes = leitorRequerimento
					.contaNode(LeitorXmlRequerimento.SIGNATURE);
			// An unsigned file has zero Signature nodes and ends here in an exception, so this
			// method either returns true or throws.
			if (totalAssinantes == 0) {
				throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_ASSINANTE
						.getMensagem());
			}
			return true;
		} else {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_REQUERIMENTO_ASSINADO.getMensagem());
		}
	}

	public void setCaminhoRequerimento(String caminhoRequerimento) {
		this.caminhoRequerimento = caminhoRequerimento;
	}

	public boolean hasRequerimento() {
		boolean retorno = false;

		try {
			if (!new File(this.getCaminhoRequerimento()).exists()) {
				throw FabricaExcecao.getExcecaoRequerimento(String.format(
						MensagensSistema.MSG_ARQ_REQUERIMENTO_NAO_ENCONTRADO_TRANSMISSAO.getMensagem(),
						this.getCaminhoRequerimento()));
			}
			if (new File(this.getCaminhoRequerimento()).exists()
					&& !this.escrituracaoContabil.getHashArquivoSemAssinatura().equals(
							LeitorXmlRequerimento.retornaConteudoXML(this.getCaminhoRequerimento(),
									LeitorXmlRequerimento.HASH))) {
				throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_ESCR.getMensagem());
			}
		} catch (ExcecaoErroSistema e) {
			throw e;
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoRequerimento("", e);
		}
		retorno = true;

		return retorno;
	}

	/**
	 * The second getDOM argument is true here. The schema is looked up by the requirement
	 * namespace. On failure the file is renamed aside and the method throws, so it returns only
	 * true.
	 */
	private boolean isFormatoValido() throws ExcecaoArquivo, ExcecaoXMLMalFormado, ExcecaoVersao, ExcecaoErroSistema,
			ExcecaoManipulacaoXML {
		
		Document documentoXML = LerXML.obterUnicaInstancia().getDOM(this.caminhoRequerimento, true);
		String caminho = this.caminhoRequerimento + " - corrompido";
		if (ValidarXML.obterUnicaInstancia().isXMLValido(documentoXML, ControleSchemas.obterUnicaInstancia().getSchema(
				"http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", documentoXML))) {
			return true;
		}
		// An earlier corrupt copy is deleted first so that the rename target path is free.
		if (new File(caminho).exists()) {
			new File(caminho).delete();
		}
		new File(this.caminhoRequerimento).renameTo(new File(caminho));
		throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_FORMATO.getMensagem() + "\n"
				+ MensagensSistema.MSG_REQUERIMENTO_SERA_EXCLUIDO.getMensagem());
	}

	/**
	 * Setting the bookkeeping also resets the path. For a signed file, a null stored hash skips
	 * the SHA-1 check before schema validation. For an unsigned file, the stored hash must be
	 * present and equal. For example, an unsigned file whose getHashRequerimento is null throws
	 * the altered-file exception.
	 */
	public boolean isFormatoValido(Escrituracao escrituracao) throws ExcecaoErroSistema, ExcecaoManipulacaoXML,
			ExcecaoXMLMalFormado {
		setEscrituracaoContabil(escrituracao);
		LeitorXmlRequerimento leitorRequerimento = new LeitorXmlRequerimento(this.getCaminhoRequerimento());
		if (leitorRequerimento.isAssinado()) {
			if (escrituracao.getHashRequerimento() != null
					&& !escrituracao.getHashRequerimento().equals(
							UtilitarioHash.geraHashSHA1(new File(this.getCaminhoRequerimento())))) {
				throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_MODIFICADO.getMensagem());
			}

			try {
				return this.isFormatoValido();
			} catch (Exception e) {
				// Any failure, including the private method's own exception, is rethrown with the
				// format message and the original as its cause.
				throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_FORMATO.getMensagem(), e);
			}
		} else {
			if (escrituracao.getHashRequerimento() == null || !escrituracao.getHashRequerimento().equals(
					UtilitarioHash.geraHashSHA1(new File(this.getCaminhoRequerimento())))) {
				throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_ARQUIVO_ALTERADO
						.getMensagem());
			}
		}
		return true;
	}

	public boolean validaRequerimentoDaEscrituracao(Escrituracao escrituracao) throws ExcecaoRequerimento,
			ExcecaoArquivo, ExcecaoManipulacaoXML, ExcecaoXMLMalFormado, ExcecaoAssinatura {
		setEscrituracaoContabil(escrituracao);
		if (this.hasRequerimento()) { // testa se o arquivo existe
			if (this.isRequerimentoAssinado()) { // testa se está assinado
				// This calls the private overload, so a schema failure renames the file and throws
				// before the SHA-1 is computed below.
				if (this.isFormatoValido()) { // Testa o formato
					if (escrituracao.getHashRequerimento() != null) {
						// Outside view-only state, a present stored hash must equal the file's
						// current SHA-1. A null stored hash skips every hash check.
						if (escrituracao.getEstado() != EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
							if (!escrituracao.getHashRequerimento().equals(
									UtilitarioHash.geraHashSHA1(new File(this.getCaminhoRequerimento())))) {
								throw FabricaExcecao.getExcecaoRequerimento(MensagensSistema.MSG_REQUERIMENTO_MODIFICADO
										.getMensagem());
							}
						} else {
							// In view-only state the file's SHA-1 is not recomputed, and the
							// method returns true whether or not these two hashes are equal.
							if (escrituracao.getHashRequerimento().equals(escrituracao.getHashArquivoSemAssinatura())) {
								// não precisa validar
								return true;
							}
						}
					}
				} else {
					return false;
				}
			} else {
				// não está assinado então cai fora
				return false;
			}
		} else {
			// não existe requerimento então cai fora
			return false;
		}
		return true;
	}

}
