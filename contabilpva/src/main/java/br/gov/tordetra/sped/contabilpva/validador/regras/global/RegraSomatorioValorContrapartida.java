/*
 * Runs one named query and turns each returned row into an error on that row. validarRegistro
 * takes the DAO from the inherited persistencia, executes the query with no parameters, and calls
 * getInconsistencia per row; the comparison itself lives in the query, not in this class. The msg,
 * querie and nomeCampo fields tie together the message, the query and the column that is flagged.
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
 * Soma dos valores do registro I157 com IND_CTA = C e NIVEL =1 deve ser igual
 * ao valor total de contas de passivo, patrim&ocirc;nio, receitas, despesas e
 * cont&aacute;beis - NIVEL_CTA = V.
 */
public class RegraSomatorioValorContrapartida extends RegraGlobal {

	/**
	 * Instance fields set at construction; changing nomeCampo moves the error to a different
	 * column of the query's result rows.
	 */
	String msg = MensagensValidador.MSG_SOMATORIO_VALOR_CONTRAPARTIDA.name();
	String querie = EnumQueries.REGRA_SOMATORIO_VALOR_CONTRAPARTIDA.name();
	String nomeCampo = "VALOR";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The result list gets one entry per row the query yields, so three rows give three
			// errors.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, querie, parametros);
			for(Registro registro: registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are logged at SEVERE and swallowed; the method still returns the list.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(nomeCampo);
		// The field named by nomeCampo is the one flagged, and the first field of the row, index
		// 0, supplies the message argument.
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo,registro.getCampo(0).getValor());
	}

        @Override
        public String[] getOutrosCamposMsg() {
            // Returns null instead of an array.
            return null;
        }

}
