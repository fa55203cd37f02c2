package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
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

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/** 
 * <p>No caso do Plano de Contas Referencial, o valor do campo (VL_CTA_INI), deve ser igual ao valor campo (SAL_INI) acrescido do valor do campo (LCTO) e subtraído do valor do campo (DBT).</p>
 * <p>O resultado calculado deve ser exibido no registro específico xxx. de acordo com o informado no [Retorno da regra].</p>
 * <p>Para mais informações acerca das orientações sobre utilização da referência xxx de erros, vide item [5.5 Informações gerais sobre validação].</p>
 * <p>Inconsistência: ADVERTÊNCIA </p>
 */

public class RegraValidaDmplComSaldoInicial2001V4 extends RegraGlobal {

	/**
	 * Same as the base initial-balance rule, but it first builds the PC auxiliary tables and runs
	 * the 2001V4 query. There is no cap on the number of warnings.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO  = persistencia.getRegistroDAO();
		
		try {
			
				// REGRA_VALIDA_DMPL_COM_SALDO_INICIAL_2001V4 reads the PC auxiliary tables, so
				// they must be created first.
				UtilValidador.criarTabelasAuxiliaresPC(registroDAO);
				
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
						EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_INICIAL_2001V4.toString(),parametros);
				
				for (Registro registro : registros) {			
					inconsistencias.add(getInconsistencia(registro));				
				}
				
				// fechar is skipped if iteration throws.
				registros.fechar();	
						
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are logged only, and the partial list is returned.
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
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
		
		// Reuses the base rule's message id. Column 0 of the row supplies the displayed expected
		// value.
		String idMsg = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO_INICIAL.name();
		Campo campo = registro.getCampo("VL_CTA_INI");
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
				
	}

	/**
	 * @category Customizar Mensagem
	 * @return null, a mensagem não usa campos adicionais
	 */
	@Override
	public String[] getOutrosCamposMsg() { 
		
		// Returns null rather than an empty array, so callers must handle null.
		return null;
		
	}

}
