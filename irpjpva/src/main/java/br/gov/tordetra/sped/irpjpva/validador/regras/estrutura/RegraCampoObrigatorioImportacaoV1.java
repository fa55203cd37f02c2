/*
 * Re-implements the parent's validarRegistro so that each read field is paired by position with
 * its declared metadata, and only fields flagged mandatory on import are checked. For each flagged
 * field that fails validaObrigatoriedadeCampo, the message id is the obligatoriness manager's
 * modifier id if set, otherwise getMensagem. Normally the result is an error. For record Q100,
 * unless the session's LIVRO_CAIXA value is "IMPORTACAO_ARQUIVO", a 9100 entry is inserted through
 * UtilValidacao.insereRegistro9100 and a warning is returned instead. sessao,
 * gerenteObrigatoriedade, descritor and controleOcorrencia come from the parent class.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.regras.estrutura.RegraCampoObrigatorioImportacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra de obrigatoriedade na importação; para o registro Q100, fora da importação de arquivo,
 * a falta gera advertência em vez de erro.
 */
public class RegraCampoObrigatorioImportacaoV1 extends RegraCampoObrigatorioImportacao {

    /**
     * Returns one inconsistency per missing mandatory field, or an empty list when none is
     * missing.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
        MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos();
        List<Campo> camposLidos = registro.getCampos();

        // Taking the smaller size keeps get(i) in bounds on both lists. With 5 read fields and 7
        // declared fields, only indices 0 to 4 are checked, and the two trailing declared fields
        // are skipped.
        int qtdCamposAValidar;
        if (camposLidos.size() < camposPrevistos.size()) {
            qtdCamposAValidar = camposLidos.size();
        } else {
            qtdCamposAValidar = camposPrevistos.size();
        }
        
        // Read once per record. A null value, meaning the key is absent from the session, takes
        // the warning branch for Q100.
        String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");

        for (int i = 0; i < qtdCamposAValidar; i++) {
            String campoLido = camposLidos.get(i).getValor();
            // Pairing by index relies on the read fields being in the same order as the metadata.
            MetadadosCampo metadadosCampo = camposPrevistos.get(i);

            if (isObrigatorioImportacao(metadadosRegistro, metadadosCampo)) {
                if (!validaObrigatoriedadeCampo(metadadosRegistro, metadadosCampo, campoLido)) {
                    // The modifier id is asked for again for each missing field.
                    String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
                    if (idMsg == null) {
                        idMsg = getMensagem();
                    }

                    // The field is looked up by its metadata id, not taken from camposLidos by
                    // position, so the message attaches to the matching field.
                    Campo campo = registro.getCampo(metadadosCampo.getId());

                    if (registro.getMetadadosRegistro().getId().equals("Q100")) {
                        
                        if (contexto != null && contexto.equals("IMPORTACAO_ARQUIVO")) {
                            inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
                        } else {
                            String idRegra = "REGRA_CAMPO_OBRIGATORIO_IMPORTACAO";
                            // The 9100 entry is inserted as a side effect before the warning is
                            // added.
                            UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
                            inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null));
                        }
                    } else {
                        inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
                    }
                }
            }
        }

        return inconsistencias;
    }

    /**
     * The flag is stored as the whole text "obrigatorioimportacao=true" used as a key of
     * getOutros, not as a key with a value. A flag on the record makes every one of its fields
     * mandatory, whatever the field's own metadata says.
     */
    public boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
        if (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey("obrigatorioimportacao=true")) {
            return true;
        } else if (metadadosCampo.getOutros() != null && metadadosCampo.getOutros().containsKey("obrigatorioimportacao=true")) {
            return true;
        }
        return false;
    }
}
