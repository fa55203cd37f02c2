/*
 * Validates one escrituração and records the outcome on the entity itself. It first checks the
 * external tables, then picks the whole-file or the block-based validator from the layout version.
 * Cancellation and validator errors become an invalid ResultadoValidacao. The new
 * EnumEstadoEscrituracao is then derived from validity, the TERMINO_VALIDACAO session flag, the
 * form of bookkeeping and the current state, and the entity is saved and attached to the returned
 * result.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ValidacaoMetadados;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.util.logging.Level;

/**
 * Classe que gerencia a validacao das escrituracoes do SPED contabil
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleValidarEscrituracao.class, versao = 1)
public class ControleValidarEscrituracao
    implements IControleValidarEscrituracao {




    /**
	 * Validar escrituracao.
	 *
	 * @param escrituracao O objeto {@link Escrituracao}
	 * @param interacao O objeto {@link IInteracaoImportacaoEscrituracao}
	 * @param mostrarProgresso O objeto {@link IMostrarProgresso}
	 * @param maximoErros O numero maximo de erros
	 * @param maximoAdvertencias O numero maximo de advertencias
	 * @param sessao sessao vep
	 * @return the o objeto {@link ResultadoValidacao}
	 * @throws ExcecaoBanco the excecao banco
	 */
	public ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, IInteracaoImportacaoEscrituracao interacao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias,
			ISeletorTabelasAtualizar seletorTabelas, IMonitorTransferenciaTabela monitorTransferencia,
			SessaoVep sessao) throws ExcecaoBanco {

		mostrarProgresso.setTitulo("Validando a escrituração selecionada");
		// Layouts whose descriptor id is at or above that of DESCRITOR_8001 go to the block-based
		// validator below, and lower ids use the single-pass validator.
		boolean isLeiaute8001OuSuperior = (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_8001.getIdDescritor());

		ResultadoValidacao resultado = null;
		try {
			// Reset to false before validating, so that a value left in the shared session by an
			// earlier run is not taken as this run's completion when the flag is read after
			// validation.
			sessao.putObjetoNaSessao("TERMINO_VALIDACAO", false);
			// Clears table bookkeeping held in static and singleton state, so that tables
			// registered by a previous validation do not carry over into this one.
			UtilValidador.resetTabelasCriadas();
	        TabelasUtilizadasNaValidacao.getSingleton().limpar();
	        // Verifica a integridade das tabelas externas antes de validar
	        boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();
	        // When the integrity check fails, the validator is never called, and the invalid
	        // result sends the state logic below down its else branch.
	        if (!tabelasOk) {
	        	interacao.exibirMensagemErro(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS);
	        	resultado = new ResultadoValidacao();
	        	resultado.setValido(false);
	        } else {
	    		if (!isLeiaute8001OuSuperior) {
	                resultado = FachadaValidador.validarEscrituracao(escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, sessao);
	    		} else {
	                resultado = FachadaValidador.validarEscrituracaoBlocos(escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, sessao);
	    		}
	            resultado.setUsuarioCancelou(false);
	        }
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
        	// A cancellation by the user yields an invalid result flagged as cancelled, so callers
        	// can tell it apart from a failed validation.
        	resultado = new ResultadoValidacao();
        	resultado.setValido(false);
        	resultado.setUsuarioCancelou(true);
        } catch (ExcecaoRegistroCorrompido erc) {
        	// Passed on to the caller instead of being turned into an invalid result as in the
        	// ExcecaoVEP branch; the finally block still closes the session.
        	throw erc;
        } catch (ExcecaoVEP e) {
        	// Hitting the error or warning ceiling only warns the user, while any other ExcecaoVEP
        	// is logged as severe; both end in an invalid result.
        	if (!(e instanceof ExcecaoMaximoInconsistenciasUltrapassado)) {
        		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        	}
        	else{
        		interacao.exibirMensagemAviso(MensagensSistema.MSG_NUMERO_MAX_ERROS);
        	}
        	resultado = new ResultadoValidacao();
        	resultado.setValido(false);
        } finally {
            PersistenciaPVA.getSingleton().fecharSessao();
        }
		Boolean terminoValidacao = (Boolean) sessao.getObjetoNaSessao("TERMINO_VALIDACAO");
		boolean isEscrituracaoAtiva = escrituracao.getEnumXmlDescritorEscrituracao().isAtivo();

		// A state change needs a valid result plus either the completion flag or an inactive
		// descriptor. For example, a valid, non-summary escrituração in state IMPORTADA becomes
		// GERADA_PARA_ENTREGA, and the same escrituração in any other state becomes VALIDADA.
		if (resultado.isValido() && (terminoValidacao || !isEscrituracaoAtiva)) {
			// Summary or trial-balance forms that still have auxiliary escriturações are only
			// partially validated, whatever their current state.
			if ((escrituracao.getFormaEscrituracao() == EnumFormaEscrituracao.RESUMIDA ||
				 escrituracao.getFormaEscrituracao() == EnumFormaEscrituracao.BALANCETEMATRIZ) &&
				!escrituracao.getEscrituracoesAuxiliares().isEmpty()) {
					escrituracao.setEstado(EnumEstadoEscrituracao.PARCIALMENTE_VALIDADA);
			} else {
				if (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
					escrituracao.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
				} else {
					escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
				}
			}

			// The metadata object is looked up in the result's session by its class and stored on
			// the entity as an XML string.
			ValidacaoMetadados validacaoMetadadosV1 = (ValidacaoMetadados) resultado.getSessao().getObjetoNaSessao(ValidacaoMetadados.class);
			escrituracao.setMetadadosValidacao(validacaoMetadadosV1.obterXmlString());
		} else {
			// On any other outcome only IMPORTADA moves back to EM_EDICAO, and every other state
			// is kept as it was.
			if (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
				escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
			}
		}
		// Saved on every path that reaches here, including cancellation and a failed integrity
		// check; the session is then closed again before returning.
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
		PersistenciaPVA.getSingleton().fecharSessao();
		resultado.setEscrituracao(escrituracao);

        return resultado;
	}

}
