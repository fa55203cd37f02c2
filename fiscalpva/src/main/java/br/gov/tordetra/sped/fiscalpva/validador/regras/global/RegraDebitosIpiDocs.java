/*
 * Reports records whose VL_DEB_IPI field disagrees with a value computed by the
 * REGRA_DEBITOS_IPI_DOCS query, and changes no data. validarRegistro runs the query with
 * TOLERANCIA bound to the literal "10". getInconsistencia turns each returned row into an
 * MSG_DEBITOS_IPI_DOCS error whose expected value is column 0, with its decimal point replaced by
 * a comma.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDebitosIpiDocs extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente;
	
	/**
	 * The field name is fixed to VL_DEB_IPI and is only read, when a record is flagged.
	 */
	public RegraDebitosIpiDocs(){
		this.campoCorrespondente = "VL_DEB_IPI";
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// The tolerance here is the string "10", passed to the query as it stands.
		ParametroCampoValor parametroCampoValor = new ParametroCampoValor("TOLERANCIA", "10");
		parametros.add(parametroCampoValor);
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DEBITOS_IPI_DOCS.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}	

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DEBITOS_IPI_DOCS.name();

		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro, 0));
	}

	/**
	 * This is only called with index 0; for example, 1234.5 becomes 1234,5.
	 */
	private String getValorEsperado(Registro registro, int indiceCampo) {
		return registro.getCampo(indiceCampo).getValor().replace('.', ',');
	}
	
	/**
	 * The message lists no other fields.
	 */
	public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
