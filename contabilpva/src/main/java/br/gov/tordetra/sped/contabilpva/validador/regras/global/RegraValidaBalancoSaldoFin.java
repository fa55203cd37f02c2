/*
 * Reports an error on VL_CTA_FIN for each row of the REGRA_VALIDA_BALANCO_SALDO_FIN query, and
 * does so only when UtilRegistro.isMoedaFuncional is false. validarRegistro creates the balance
 * auxiliary tables, runs the query capped at the configured maximum number of errors, and passes
 * each row to getInconsistencia. getInconsistencia computes the value shown in the message from
 * the row's SAL_FIN and LCTO columns. Persistence and closing exceptions go to TratadorExcecao and
 * are not rethrown.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaBalancoSaldoFin extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) { 	
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)){
				UtilValidador.criarTabelasAuxiliaresSaldos(registroDAO);
				// try-with-resources closes the iterator even if building an inconsistency throws;
				// an IOException from closing is handed to TratadorExcecao, and the collected list
				// is still returned.
				try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_FIN.toString(),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros)){
					for (Registro registro : registros) { 
						inconsistencias.add(getInconsistencia(registro));
					}
				} catch (IOException e) {
					TratadorExcecao.getSingleton().tratarExcecao(e); 
				} 
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e); 
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {		
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		// Both amounts are read with scale argument 2 before subtracting.
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
		// The computed value is SAL_FIN minus LCTO, rounded half-up to two decimals, printed
		// without exponent notation and with a comma as decimal separator: 1500.00 minus 250.50
		// gives 1249,50, and 100.00 minus 250.50 gives -150,50.
		String valorCalculado = saldo.subtract(lcto).setScale(2,RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * No extra message fields, returned as an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
}
