/*
 * Reports an error for each 1920 record returned by the named query REGRA_VL_ESTORNOS_DEB_OA_1920,
 * attached to the VL_ESTORNOS_DEB_OA field. validarRegistro executes the query with no parameters,
 * iterates the rows, and hands each one to getInconsistencia. That method adds the value of the
 * row's first field to the error. The flow mirrors the credit counterpart, differing only in
 * field, query and message ids.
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

/**
 * RI-VL_ESTORNOS_DEB_OA -  Validar o estorno de débitos de Outras Atividades no REG 1920.
 * Campo: VL_ESTORNOS_DEB_OA
 */
public class RegraVlEstornosDebOA1920 
    extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{
	
	/**
	 * Field name looked up in each returned record to locate the field the error belongs to.
	 */
	private String campoCorrespondente = "VL_ESTORNOS_DEB_OA";

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro)  {
		List<Inconsistencia> inconsistencias = 
		        new ArrayList<Inconsistencia>();
		    // Stays empty because this query takes no parameters.
		    List<ParametroCampoValor> parametros = 
		        new ArrayList<ParametroCampoValor>();
		    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		    try {
		      IIteradorRegistro registrosSemReferencia = registroDAO
		        .executarPesquisa(metadadosRegistro,
		          EnumQueries.REGRA_VL_ESTORNOS_DEB_OA_1920.toString(), parametros);
		      // One error per row; an empty result produces an empty list.
		      for (Registro registro : registrosSemReferencia) {
		        inconsistencias.add(getInconsistencia(registro));
		      }
		      registrosSemReferencia.fechar();
		    } catch (ExcecaoAcessoPersistencia e) {
		      // On a persistence failure the stack trace is printed and the list built so far is
		      // returned rather than an exception.
		      e.printStackTrace();
		    }
		    return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro)  {
		String idMsg = MensagensValidador.MSG_VL_ESTORNOS_DEB_OA_1920.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
               registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// A fresh empty array, meaning the message names no other fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
