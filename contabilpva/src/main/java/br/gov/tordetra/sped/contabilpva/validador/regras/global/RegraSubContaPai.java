/*
 * Flags each record returned by the REGRA_SUB_CONTA_PAI query as a warning rather than an error.
 * validarRegistro runs the query through the inherited persistencia's DAO with no parameters,
 * collects one warning per row via getInconsistencia, and closes the iterator after the loop.
 */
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
 * Conta pai n&atilde;o deve ser usada em lan&ccedil;amentos.
 */
public class RegraSubContaPai extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {			
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SUB_CONTA_PAI.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));				
			}	
			// Releases the iterator once every row has been consumed by the loop.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are logged at SEVERE and the list built so far is returned instead of an
			// exception.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		// The message id is resolved on each call rather than held in a field.
		String idMsg = MensagensValidador.MSG_SUB_CONTA_PAI.name();
		Campo campo = registro.getCampo("ID");
		// getAdvertencia makes this a warning; the ID field is the one flagged and null is passed
		// as the message argument.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

        @Override
        public String[] getOutrosCamposMsg() {
            // Returns null rather than an array of field names.
            return null;
        }

}
