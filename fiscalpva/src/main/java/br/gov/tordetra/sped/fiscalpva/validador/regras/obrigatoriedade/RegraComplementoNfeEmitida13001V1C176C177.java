/*
 * Reports one error per parent record found by the named query
 * REGRA_COMPLEMENTO_NFE_EMITIDA_13001_V1_C176_C177. Declared as an
 * IValidadorAoTerminarLeituraDeTodosRegistros validator, it runs the query against the parent type
 * of the given record metadata with no parameters. It turns each hit into an
 * MSG_NFE_EMITIDA_13001_V1 inconsistency tied to the child id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraComplementoNfeEmitida13001V1C176C177 extends
        ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros {

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // This list is left empty, so the query runs with no parameter values.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            // The search targets the parent record type, so every returned record is a parent.
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro
                    .getMetadadosRegistroPai(), "REGRA_COMPLEMENTO_NFE_EMITIDA_13001_V1_C176_C177",
                    parametros);

            for (Registro registro : registros) {
            	inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
            }
	
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and swallowed, so the method returns whatever was
			// collected before it, possibly an empty list.
			e.printStackTrace();
		}

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registroPai, MetadadosRegistro metadadosRegistro) {
        String idMsg = MensagensValidador.MSG_NFE_EMITIDA_13001_V1.name();

        // The error is attached to the parent record and names the child record id from the
        // metadata.
        return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId());
    }

    public String[] getOutrosCamposMsg() {
        // The method returns an empty array, never null.
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
