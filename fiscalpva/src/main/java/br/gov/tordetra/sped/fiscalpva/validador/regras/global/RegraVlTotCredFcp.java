/*
 * Checks VL_TOT_CRED_FCP against a value computed by a stored query and either reports mismatches
 * or writes the computed value back. validarRegistro resets the shared list and searches in
 * VALIDAR mode. gerarRegistro searches in GERAR mode, reloading each flagged record by id and
 * updating the field. Before each search the query receives the tolerance comparator and an SQL
 * fragment built by getCodMunConsiderando0175. Subclasses change only getQuery, so they inherit
 * both modes, the parameters and the update step.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraVlTotCredFcp
	extends ValidadorAbstrato
	implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Only the VALIDAR path writes here, and it expects validarRegistro to have created the list
	 * first.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	private String campoCorrespondente = "VL_TOT_CRED_FCP";
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// Recreated on each validation so results never build up across runs.
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
        return _inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The TOLERANCIA placeholder receives the comparator symbol from EnumComparadoresSql.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// The value bound here is SQL text, rebuilt on every search, rather than a data value.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The search row holds the computed value in column 0, so the stored record is
					// loaded by id before atualizarCampo changes VL_TOT_CRED_FCP.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));
				}
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		
	}

	// O primeiro campo da pesquisa traz o valor calculado; usa vírgula como separador decimal.
	private String getValorEsperado(Registro registro) {
		// For example "3.10" becomes "3,10".
		return registro.getCampo(0).getValor().replace('.', ',');
	}
	
    public Inconsistencia getInconsistencia(Registro registro) {
	  String idMsg = MensagensValidador.MSG_VL_TOT_CRED_FCP.name();
	  Campo campo = registro.getCampo(campoCorrespondente);
	  // The error is attached to the record's VL_TOT_CRED_FCP field, with the expected value as
	  // the message argument.
	  return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,getValorEsperado(registro));
    }

	/**
	 * The versioned subclasses override this to pick another query while everything else stays
	 * shared.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_CRED_FCP.toString();
	}

	// Trecho SQL que é inserido na pesquisa principal como parâmetro.
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Called with an empty parameter list, so the fragment needs no bound values of its own.
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
	}

	public String[] getOutrosCamposMsg() {
		// An empty array means the message lists no extra fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
