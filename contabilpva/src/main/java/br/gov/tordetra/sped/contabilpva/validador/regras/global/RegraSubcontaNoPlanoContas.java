/*
 * Reports each row returned by the REGRA_SUBCONTA_NO_PLANO_CONTAS query as an error on that row's
 * COD_CNT_CORR field. validarRegistro runs the query via the inherited persistencia's DAO with no
 * parameters, builds one error per row through getInconsistencia, then closes the iterator; which
 * records fail is decided in the query.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
 * Verifica se a subconta correlata informada em COD_CNT_CORR existe no plano de contas.
 */
public class RegraSubcontaNoPlanoContas extends RegraGlobal {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {			
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// An empty parameter list is passed, so the query binds nothing from this class.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SUBCONTA_NO_PLANO_CONTAS.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));				
			}	
			// Closed only after the loop finishes, so all rows are read first.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Logged at SEVERE and swallowed; from the returned list alone, a failed search can
			// look the same as one that found nothing.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SUBCONTA_NO_PLANO_CONTAS.name();		
		// COD_CNT_CORR is the flagged field and no message argument is supplied.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("COD_CNT_CORR"), null);
	}

        @Override
        public String[] getOutrosCamposMsg() {
            // Returns null rather than an array.
            return null;
        }

}
