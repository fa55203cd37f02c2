/*
 * Functional-currency counterpart of RegraValidaBalancoSaldoFin. It runs only when
 * UtilRegistro.isMoedaFuncional is true, builds the auxiliary tables through
 * criarTabelasAuxiliaresSaldosAux, and queries REGRA_VALIDA_BALANCO_SALDO_FIN_AUX. Each row
 * becomes an error on VL_CTA_FIN with the MSG_VALIDA_BALANCO_SALDO_FIN_MF id and a value computed
 * from SAL_FIN and LCTO. Persistence and closing exceptions are passed to TratadorExcecao, and the
 * list built so far is returned.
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

public class RegraValidaBalancoSaldoFinMf extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) { 	
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)){
				// Uses the Aux variant of the balance tables, paired with the _AUX query below
				// rather than with the tables and query used when the currency check is false.
				UtilValidador.criarTabelasAuxiliaresSaldosAux(registroDAO);
				// Capped at the maximum number of errors; the iterator is closed by
				// try-with-resources, and an IOException from closing is handed to
				// TratadorExcecao.
				try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_FIN_AUX.toString(),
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
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN_MF.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
		// SAL_FIN minus LCTO, rounded half-up to two places, with a comma as decimal separator:
		// 0.00 minus 1234.56 gives -1234,56.
		String valorCalculado = saldo.subtract(lcto).setScale(2,RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * No extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
}
