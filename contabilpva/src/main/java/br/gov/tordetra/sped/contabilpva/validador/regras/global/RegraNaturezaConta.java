/*
 * Runs the stored query REGRA_NATUREZA_CONTA with no bound parameters and turns every returned row
 * into a warning rather than an error. validarRegistro drives the query through the DAO from the
 * inherited persistencia field. getInconsistencia builds each warning, anchoring it on the row's
 * COD_CTA_SUP field and passing no message arguments. getOutrosCamposMsg reports an empty array of
 * extra fields.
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
 * Gera uma advertencia para cada registro retornado pela consulta de natureza de conta.
 */
public class RegraNaturezaConta extends RegraGlobal{

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Empty on purpose of the call: the stored query is executed without any field-value
        // filters supplied here.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NATUREZA_CONTA.toString(), parametros);
            // Each row gives exactly one warning, in iterator order.
            for (Registro registro : registros) {
                  inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // On a persistence failure the exception is logged at SEVERE and swallowed, leaving
            // the warnings collected so far, possibly none, as the result.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NATUREZA_CONTA.name();
        // Campo que será guardado em aberto
        Campo campo = registro.getCampo("COD_CTA_SUP");
        // The message receives null instead of an argument list, so its text takes no values from
        // the row.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Returns an empty array, not null, so callers that iterate it see zero extra fields.
        String[] outrosCampos = {};
        return outrosCampos;
    }

}
