/*
 * Global rule requiring exactly one J930 record with IND_RESP_LEGAL equal to "S". validarRegistro
 * counts such J930 records through the registro DAO. When the count is anything other than one, it
 * reports an error against the J930 parent of the first record of the validated type. Persistence
 * failures are logged at SEVERE level and produce no inconsistency.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraObrigatorioUmRespLegal extends RegraGlobal {
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<FiltroCampoValorComparador> filtros = new ArrayList<>();
        try {
            filtros.add(new FiltroCampoValorComparador("IND_RESP_LEGAL", "S", EnumComparadores.IGUAL));
            // The count always targets J930 metadata taken from the descriptor, whatever type
            // metadadosRegistro describes.
            long qtd = this.persistencia.getRegistroDAO().selecionarQuantidade(this.descritor.getMetadadosRegistro("J930"), filtros);
            // Both zero and several matches fail. Example: two J930 records with "S" give qtd 2
            // and one error, while exactly one gives none.
            if (qtd != 1) {
                // Fetches the first record of the validated type with no filters, only to anchor
                // the message.
                Registro registro = this.persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<>());
                // When the validated type has no records, nothing is reported even if the J930
                // count is wrong.
                if (registro != null) {
                    // getErroPai ties the error to the J930 parent rather than to a field of this
                    // record.
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErroPai(MensagensValidador.MSG_OBRIGATORIO_UM_RESP_LEGAL.name(), registro, "J930"));
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }

    public String[] getOutrosCamposMsg() {
        // Null here means the message names no extra fields.
        return null;
    }
}
