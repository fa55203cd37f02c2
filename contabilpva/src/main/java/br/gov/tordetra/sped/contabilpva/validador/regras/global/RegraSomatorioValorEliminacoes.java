/*
 * Runs the query named by querie and reports each returned row as an error placed on its VAL_EL
 * field. The DAO comes from the inherited persistencia, the query gets an empty parameter list,
 * and getInconsistencia builds one error per row using the msg field; the arithmetic behind the
 * check is in the query, not here.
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
 * Somatorio do VAL_EL do registro J150 deve ser igual a soma dos blocos K250 e K300.
 */
public class RegraSomatorioValorEliminacoes extends RegraGlobal {

	String msg = MensagensValidador.MSG_SOMATORIO_VALOR_ELIMINACOES.name();
	String querie = EnumQueries.REGRA_SOMATORIO_VALOR_ELIMINACOES.name();
	/**
	 * Column marked as wrong in each result row, read by getInconsistencia.
	 */
	String nomeCampo = "VAL_EL";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No bound values and no error cap are given to this overload of executarPesquisa.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, querie, parametros);
			for(Registro registro: registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is logged, not propagated, so a failed search reaches the caller as a
			// list with fewer or no errors.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(nomeCampo);
		// Index 0 picks the first field of the row as the message argument.
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo,registro.getCampo(0).getValor());
	}

        @Override
        public String[] getOutrosCamposMsg() {
            return null;
        }

}
