/*
 * Runs one query over the functional-currency balance tables and turns each returned row into an
 * error on VL_CTA_FIN, only when the functional-currency check holds. The tables are created
 * first, and each row's SAL_FIN minus LCTO is formatted as the value shown with the error.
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

/** 
 * <p>O valor do campo (VL_CTA_FIN), deve ser igual ao resultado da operação =(SAL_FIN - LCTO).</p>
 * <p>O resultado calculado deve ser exibido no local específico <<nnnn>> de acordo com o informado no [Retorno da regra].</p>
 * <p>Para mais informações acerca das orientações sobre utilização da referência <<nnnn>> de erros, vide item [5.5 Informações gerais sobre validação].</p>

* <p>Inconsistência: ERRO </p>
*/

public class RegraValidaDmplComSaldoFinMf9001V1 extends RegraGlobal {

	/**
	 * The result is empty when the functional-currency check fails. Caught persistence and I/O
	 * exceptions are handed to the shared handler instead of propagating, so callers never see
	 * them thrown.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO  = persistencia.getRegistroDAO();
		
		try {
			
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				// Builds the functional-currency balance tables that the
				// REGRA_VALIDA_DMPL_COM_SALDO_FIN_MF query depends on, so this call has to come
				// first.
				UtilValidador.criarTabelasAuxiliaresSaldosMF(registroDAO);
				// At most the configured maximum number of errors is fetched. No query parameters
				// are supplied.
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
						EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_FIN_MF.toString(),ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),parametros);
				
				// Each row the query yields becomes exactly one error, with no further check in
				// this loop.
				for (Registro registro : registros) {			
					inconsistencias.add(getInconsistencia(registro));
				}				
				registros.close();	
				
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		return inconsistencias;
		
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO_FIN_MF.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);

		// Subtracts LCTO from SAL_FIN, rounds HALF_UP to two places and swaps the decimal point
		// for a comma. For example, SAL_FIN 80.25 and LCTO 0.10 give "80,15".
		String valorCalculado = saldo.subtract(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * The message needs no additional fields beyond the record and VL_CTA_FIN.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		
		return new String[0];
	}

}
