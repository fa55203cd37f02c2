/*
 * Follows the same query-and-report flow as the plain D160 rule, with one difference: the Perfil
 * object stored in the session under its class decides whether the check runs. Profile C returns
 * an empty list without querying. Any other value, including no Perfil in the session, runs the
 * REGRA_REGISTRO_OBRIGATORIO_D160 query with an empty parameter list and turns each returned
 * record into one error.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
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
 * Registro D160: gera inconsistência de registro obrigatório para cada registro pai
 * retornado pela pesquisa do D160, exceto no perfil "C".
 *
 */

public class RegraRegistroObrigatorioD160A7E1V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns an empty list for profile C. Otherwise it returns one error per returned record, or
     * the partial list after a persistence error has been printed.
     */
    @SuppressWarnings("unchecked")

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
        	// The profile is looked up by its class as the key, unlike the sibling rules, which
        	// read IND_PERFIL from Registro0000.
        	Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
			
			    // Compared by reference to Perfil.C; a null profile does not match, so the check
			    // goes ahead.
			    if (perfil == Perfil.C) {
			    	return inconsistencias;
			    }
        	
            IIteradorRegistro registrosPai ;
        
            registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_D160.toString(), parametros);

            for (Registro registroPai: registrosPai){
                inconsistencias.add(getInconsistencia(registroPai));

            }
            registrosPai.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return inconsistencias;
    }

    /**
     * Builds the error on field 0 of the record, with no message parameters.
     */
    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        Campo campo = registro.getCampo(0);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns a new empty array, so the message names no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[] {};
        return outrosCampos;
    }
}
