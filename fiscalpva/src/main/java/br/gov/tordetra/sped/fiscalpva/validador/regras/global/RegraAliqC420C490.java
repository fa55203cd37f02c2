/*
 * Runs after all records are read. It executes the stored REGRA_ALIQ_C420_C490 query for the given
 * record type and turns each record the query returns into a warning rather than an error. Each
 * warning is attached to that record's ALIQ_ICMS field.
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

public class RegraAliqC420C490 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field each warning is reported on.
     */
    private String campoCorrespondente = "ALIQ_ICMS";
    

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // The parameter list stays empty; the query receives only the record metadata and the
        // query id.
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        
        IIteradorRegistro registrosSemReferencia;
        try {
            registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ALIQ_C420_C490.toString(), parametros);
            for(Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_ALIQ_C420_C490.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // The value reported with the warning is the text of the record's field at index 0, not of
        // ALIQ_ICMS.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }

}
