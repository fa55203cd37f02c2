/*
 * Reports an error for each row a stored query returns, but only when the bookkeeping uses a
 * functional currency. validarRegistro builds the auxiliary balance tables, runs the query and
 * passes every returned row to getInconsistencia. getInconsistencia ties the error to VL_CTA_FIN
 * and attaches the expected value, SAL_FIN minus LCTO, as comma-decimal text.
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
 * <p>O resultado calculado deve ser exibido no local específico xxx. de acordo com o informado no [Retorno da regra].</p>
 * <p>Para mais informações acerca das orientações sobre utilização da referência xxx de erros, vide item [5.5 Informações gerais sobre validação].</p>

* <p>Inconsistência: ERRO </p>
*/

public class RegraValidaDmplComSaldoFinMf extends RegraGlobal {

	/**
	 * Returns an empty list when the functional-currency check is false. A persistence or I/O
	 * failure goes to the exception handler, and the method then returns whatever errors were
	 * already collected.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO  = persistencia.getRegistroDAO();
		
		try {
			
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				// Must run before the query, because the query reads the auxiliary tables this
				// call creates.
				UtilValidador.criarTabelasAuxiliaresSaldosAux(registroDAO);
				// The parameter list stays empty, and the configured maximum error count caps how
				// many rows come back.
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
						EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_FIN_AUX.toString(),ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),parametros);
				
				// Every returned row is reported, since VL_CTA_FIN is not compared again in this
				// code.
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

		// Example: SAL_FIN 1500.00 and LCTO 200.50 give 1299.50, shown as "1299,50". A negative
		// result, such as 100.00 minus 250.00, gives "-150,00". toPlainString keeps the text free
		// of exponent notation.
		String valorCalculado = saldo.subtract(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * No extra fields feed the message text, so an empty array is returned.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		
		return new String[0];
	}

}
