/*
 * Reports a mandatory-record error for each record returned by the
 * REGRA_REGISTRO_OBRIGATORIO_REDUCAO query, run after all records have been read. The query gets
 * fixed parameters: REGPAI D365 and REGFILHO D370. Profile B or C in Registro0000, read from the
 * session, skips the check and returns an empty list. Unlike the C425 rules, the parent id is
 * fixed rather than taken from the validated register's metadata.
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
 * Registro D370: Se existir registro D365, o registro filho D370 tem que ser informado.
 * Para os perfis "B" e "C" a regra não é aplicada.
 *
 */

public class RegraRegistroObrigatorioD370 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


    /**
     * Returns one error per returned record; for example, four returned records give four errors.
     * A persistence error is printed, and the partial list is returned.
     */
    @SuppressWarnings("unchecked")

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // REGPAI is hard-coded to D365. The metadata passed in still goes to executarPesquisa, but
        // it does not set the parent here.
        parametros.add(new ParametroCampoValor("REGPAI","D365"));
        parametros.add(new ParametroCampoValor("REGFILHO","D370"));

        try {
        	
            Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

            // Exact, case-sensitive match on B or C; any other profile value runs the query.
            if ( registro0000.getCampo("IND_PERFIL").getValor().equals("B") ||
                 registro0000.getCampo("IND_PERFIL").getValor().equals("C") ) {
                return inconsistencias;
            }		
        	
            IIteradorRegistro registrosPai ;

            registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_REDUCAO.toString(), parametros);

            for (Registro registroPai: registrosPai){
                inconsistencias.add(getInconsistencia(registroPai));
            }
            // Closes the iterator after the loop has turned every returned record into an error.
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
     * Returns a new empty array on each call, so the message names no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[] {};
        return outrosCampos;
    }
}
