/*
 * Performs the same check as RegraValidaBalancoSaldoFin when UtilRegistro.isMoedaFuncional is
 * false, but each row can be reported either as a warning or as an error. The choice is made per
 * row by testarErroAviso, inherited from RegraValidaSaldoAbstrata, which receives the record id as
 * a string and the record metadata. A true result yields a warning and a false result yields an
 * error. Both branches use the same message id, field and computed SAL_FIN minus LCTO value, so
 * only the severity differs.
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

public class RegraValidaBalancoSaldoFin8001V1 extends RegraValidaSaldoAbstrata {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)){
				UtilValidador.criarTabelasAuxiliaresSaldos(registroDAO);
				// The row cap is the errors maximum even though some rows may become warnings; the
				// iterator is closed by try-with-resources.
				try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_FIN.toString(),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros)){
					for (Registro registro : registros) { 
						// Evaluated once per returned row, so the severity can differ from one row
						// to the next within the same run.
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
	 * Error variant: the value is SAL_FIN minus LCTO at two decimals, half-up, with a comma
	 * separator, so 80.10 minus 0.35 yields 79,75.
	 */
	private Inconsistencia getInconsistenciaErro(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
		String valorCalculado = saldo.subtract(lcto).setScale(2,RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * Warning variant, identical to getInconsistenciaErro except that it asks the factory for an
	 * advertência, so any change to the calculation must be made in both methods.
	 */
	private Inconsistencia getInconsistenciaAviso(Registro registro) {		
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
		String valorCalculado = saldo.subtract(lcto).setScale(2,RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorCalculado);
	}	
}
