/*
 * Runs a stored query once every record has been read and reports a warning on the CST_ICMS field
 * of each row it returns. Rather than returning its findings, validarRegistro pushes each warning
 * into the injected registrar as it iterates. Nothing is ever added to the list it returns, so
 * that list is always empty. getInconsistencia builds each warning with no computed value
 * attached.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class RegraAliqIcmsC170 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
    /**
     * Injected sink that receives each warning as soon as it is built.
     */
    @Inject
    protected IRegistrarInconsistencia registrarInconsistencia;

	private String campoCorrespondente = "CST_ICMS";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// No named parameters are passed to the query.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ALIQ_ICMS_C170.toString(), parametros);
			for (Registro registro : registros) {
			    try {
			        // Registering can throw once the maximum number of inconsistencies is
			        // exceeded. That exception is printed for the row, and the loop goes on to the
			        // next row.
			        registrarInconsistencia.adicionarInconsistencia(getInconsistencia(registro));
			    } catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
			        e.printStackTrace();
			    }
			}
			// Closes the iterator only after the whole result has been walked.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the empty list is returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array, so no extra message fields are supplied.
		return null;
	}

	@Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_ALIQ_ICMS_C170.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // Built as a warning rather than an error. The last argument is null because no computed
        // value is shown.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }
}
