/*
 * Emits a warning for each row of the REGRA_SOMATORIO_X371_K355 query. validarRegistro gets the
 * DAO from RegraGlobal, runs the query with an empty parameter list, converts each row with
 * getInconsistencia and closes the iterator once the loop ends. The query result mixes positional
 * and named access: position 0 holds the expected value, position 1 holds the second message
 * parameter, and COD_CTA and REG are looked up by name.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraSomatorioX371K355 extends RegraGlobal {

    /**
     * ExcecaoAcessoPersistencia is caught and printed, so a failed query yields the partially
     * filled, possibly empty, list.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
        IIteradorRegistro registros = null;
        try {
            registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMATORIO_X371_K355.toString(), parametros);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_SOMATORIO_X371_K355.name();
        // Every period in the value becomes a comma, so a query value of 1234.56 is reported as
        // 1234,56. No other formatting is applied.
        String valorEsperado = registro.getCampo(0).getValor().replace('.', ',');
        // The message parameters are COD_CTA first and the field at position 1 second, and that
        // order must match the message placeholders.
        List<String> parametros = new ArrayList<String>();
        parametros.add(registro.getCampo("COD_CTA").getValor());
        parametros.add(registro.getCampo(1).getValor());
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, registro.getCampo("REG"), valorEsperado, parametros);
    }

}
