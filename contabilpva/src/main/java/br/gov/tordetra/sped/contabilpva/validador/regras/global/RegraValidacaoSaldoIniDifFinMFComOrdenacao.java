/*
 * Reports records of the validated type that the REGRA_VALIDACAO_SALDO_INI_DIF_FIN_MF query
 * returns when it compares consecutive parent periods. It does this only when UtilRegistro reports
 * a functional-currency bookkeeping and the record type carries the functional-currency fields.
 * Parent records are read in ascending DT_INI order, and each one after the first is paired with
 * the one before it. The query then runs with both ids. The two parameter objects are shared with
 * the parameter list, so changing their values between queries is how each pair is passed. Every
 * row the query returns becomes one error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidacaoSaldoIniDifFinMFComOrdenacao extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Both ids start as "0" and are overwritten before any query runs. The list holds these
		// same two objects, so later setValor calls change what each query receives.
		ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
		ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");
		parametros.add(anterior);
		parametros.add(atual);
		
		// A single ascending sort on DT_INI makes neighbours in the loop neighbouring periods by
		// start date.
		List<ParametrosOrdenacao> parametrosOrdenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
		ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		ordenacao.setParametroFuncaoOrdenacao("DT_INI");
		parametrosOrdenacao.add(ordenacao);
		
		
		// Stays false if the functional-currency check throws; the exception is logged and the
		// rule then reports nothing.
		boolean isMF = false;
		
		try {
			isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
			LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
		}
		
		if (isMF && UtilRegistro.isI155ComCamposDeMoedaFuncional(metadadosRegistro)) {
			// On a persistence failure the exception is logged and the errors gathered before it
			// are still returned.
			try {
				IRegistroDAO registroDAO = persistencia.getRegistroDAO();
				// These are the parent records of the validated type, delivered in DT_INI order.
				IIteradorRegistro registrosI150 = registroDAO.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai(), parametrosOrdenacao);
				// cada período (ordenado por data inicial) é comparado com o período anterior
				boolean primeiro = true;
				for (Registro registroI150 : registrosI150) {
					// The first parent only seeds the previous id, so zero or one parent means no
					// query runs. Example: parents A, B, C give queries for (A,B) and then (B,C).
					if (primeiro) {
						anterior.setValor(String.valueOf(registroI150.getId()));
						primeiro = false;
					} else {
						atual.setValor(String.valueOf(registroI150.getId()));
						// The configured maximum error count is passed to each query call, so the
						// cap applies to each pair separately.
						IIteradorRegistro registrosI155 = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_SALDO_INI_DIF_FIN_MF.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
						for (Registro registroI155 : registrosI155) {
							inconsistencias.add(getInconsistencia(registroI155));
						}
						// The current parent becomes the previous one for the next pair.
						anterior.setValor(String.valueOf(registroI150.getId()));
						registrosI155.fechar();
					}					
				}
				registrosI150.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
			return inconsistencias;
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro r) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_INI_DIF_FIN_AUX
				.name();
		// The error points at VL_SLD_INI_MF, and its expected value is whatever the returned
		// record holds in its first field, index 0.
		Campo c = (Campo)r.getCampo("VL_SLD_INI_MF"); 
		String valorEsperado = r.getCampo(0).getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, r, c,
				valorEsperado);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
