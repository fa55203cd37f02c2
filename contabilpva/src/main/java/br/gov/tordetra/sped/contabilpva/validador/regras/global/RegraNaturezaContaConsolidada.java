/*
 * Emits a warning for every row the stored query REGRA_NATUREZA_CONTA_CONSOLIDADA yields, with no
 * parameters bound from Java. validarRegistro runs the query through the DAO held by the inherited
 * persistencia field and delegates each row to getInconsistencia. That method attaches the warning
 * to COD_CTA_SUP without message arguments. getOutrosCamposMsg declares no extra message fields.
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
 * Gera uma advertencia para cada registro retornado pela consulta de natureza de conta consolidada.
 */
public class RegraNaturezaContaConsolidada extends RegraGlobal{

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // No field-value pairs are supplied, so the rows returned depend only on the stored query.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NATUREZA_CONTA_CONSOLIDADA.toString(), parametros);
            // There is a one-to-one mapping from returned rows to warnings, so an empty result
            // yields an empty list.
            for (Registro registro : registros) {
                 inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // The failure is logged at SEVERE and not propagated, so a broken query shows up as
            // fewer or no warnings.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NATUREZA_CONTA_CONSOLIDADA.name();
        // Campo que será guardado em aberto
        Campo campo = registro.getCampo("COD_CTA_SUP");
        // The warning level, not error, is chosen here, and null means the message text has no
        // substituted values.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // An empty array means no extra fields, as opposed to the null returned by some sibling
        // rules.
        String[] outrosCampos = {};
        return outrosCampos;
    }

}
