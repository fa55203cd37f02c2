package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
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
 * <p>O valor do campo (VL_CTA_INI), deve ser igual ao valor campo (SAL_INI) acrescido do valor do campo (LCTO) e subtraído do valor do campo (DBT).</p>
 * <p>O resultado calculado deve ser exibido no registro específico xxx. de acordo com o informado no [Retorno da regra].</p>
 * <p>Para mais informações acerca das orientações sobre utilização da referência xxx de erros, vide item [5.5 Informações gerais sobre validação].</p>
 * 
 * <p>Inconsistência: ADVERTÊNCIA </p>
 */

public class RegraValidaDmplComSaldoInicial extends RegraGlobal {

	/**
	 * Runs with no currency check and no auxiliary-table setup. There is no explicit cap here:
	 * executarPesquisa is called without a maximum, and each returned row becomes one ADVERTÊNCIA.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO  = persistencia.getRegistroDAO();
		
		try {
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_INICIAL.toString(),parametros);
			
			for (Registro registro : registros) {			
				inconsistencias.add(getInconsistencia(registro));				
			}
			
			// fechar is reached only if iteration completes; an exception skips it.
			registros.fechar();	
						
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are only logged, and the partial list is returned.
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
		
		String idMsg = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO_INICIAL.name();
		Campo campo = registro.getCampo("VL_CTA_INI");
		
		// Relies on the query placing the computed value in column 0; reordering the SELECT would
		// change what the message shows.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
				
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
