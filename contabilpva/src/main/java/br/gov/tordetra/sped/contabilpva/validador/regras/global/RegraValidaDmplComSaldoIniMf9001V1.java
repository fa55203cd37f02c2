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
 * <p>O valor do campo (VL_CTA_INI), deve ser igual ao resultado da operação =(SAL_INI + LCTO).</p>
 * <p>O resultado calculado deve ser exibido no local específico xxx. de acordo com o informado no [Retorno da regra].</p>
 * <p>Para mais informações acerca das orientações sobre utilização da referência xxx de erros, vide item [5.5 Informações gerais sobre validação].</p>

* <p>Inconsistência: ADVERTÊNCIA </p>
*/

public class RegraValidaDmplComSaldoIniMf9001V1 extends RegraGlobal {

	/**
	 * Functional-currency variant built on the MF tables and the INI_MF query. It emits one
	 * warning per row, capped at the maximum number of warnings.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO  = persistencia.getRegistroDAO();
		
		try {
			
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				// The MF auxiliary tables must exist before REGRA_VALIDA_DMPL_COM_SALDO_INI_MF
				// runs.
				UtilValidador.criarTabelasAuxiliaresSaldosMF(registroDAO);
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
						EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_INI_MF.toString(),ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(),parametros);
				
				for (Registro registro : registros) {			
					inconsistencias.add(getInconsistencia(registro));
				}				
				// Close runs only on normal completion of the loop.
				registros.close();	
				
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// The partial list is returned even after a failure.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		return inconsistencias;
		
	}
	
	/**
	 * Gera a advertência para o registro
	 * @param registro - Registro Pk
	 * @return um objeto inconsistência
	 * @category Fabricar Inconsistência
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO_INI_MF.name();
		Campo campo = registro.getCampo("VL_CTA_INI");
		
		BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);

		// Expected VL_CTA_INI is SAL_INI + LCTO, rendered with a comma decimal separator.
		String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorCalculado);
				
	}

	/**
	 * @category Customizar Mensagem
	 * @return um array com todos os itens necessários para compor toda a mensagem
	 *         de acordo com o valor do alias "custom" da mensagem
	 */
	@Override
	public String[] getOutrosCamposMsg() { 
		
		return new String[0];
		
	}

}
