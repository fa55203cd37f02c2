/*
 * Functional-currency variant of RegraValidaBalancoSaldoFin8001V1. It runs only when
 * UtilRegistro.isMoedaFuncional is true, builds the Aux balance tables, and runs
 * REGRA_VALIDA_BALANCO_SALDO_FIN_AUX capped at the maximum number of errors. For each row,
 * testarErroAviso from RegraValidaSaldoAbstrata, given the record id and metadata, decides whether
 * the row becomes a warning (true) or an error (false). Both cases use
 * MSG_VALIDA_BALANCO_SALDO_FIN_MF on VL_CTA_FIN. Persistence and closing exceptions are handed to
 * TratadorExcecao.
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

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaBalancoSaldoFinMf8001V1 extends RegraValidaSaldoAbstrata {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)){
				UtilValidador.criarTabelasAuxiliaresSaldosAux(registroDAO);
				try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_FIN_AUX.toString(),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros)){
					for (Registro registro : registros) {
						// The numeric record id is passed as its decimal string, so id 42 becomes
						// "42", together with the record metadata.
						if(testarErroAviso(Long.toString(registro.getId()), metadadosRegistro)){
							inconsistencias.add(getInconsistenciaAviso(registro));
						}else{
							inconsistencias.add(getInconsistenciaErro(registro));
						}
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
	
	/**
	 * Error variant: SAL_FIN minus LCTO at two decimals, half-up, with a comma separator, so
	 * 5000.00 minus 4999.99 gives 0,01.
	 */
	private Inconsistencia getInconsistenciaErro(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN_MF.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
		String valorCalculado = saldo.subtract(lcto).setScale(2,RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}
	/**
	 * Warning variant with the same message, field and calculation; only the factory method
	 * differs, so the two methods must change together.
	 */
	private Inconsistencia getInconsistenciaAviso(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN_MF.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
		String valorCalculado = saldo.subtract(lcto).setScale(2,RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorCalculado);
	}	
}
