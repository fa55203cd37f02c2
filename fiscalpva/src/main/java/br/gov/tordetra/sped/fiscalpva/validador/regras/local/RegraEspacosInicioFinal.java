/*
 * Reports each field whose value starts or ends with a space, for every record passed in. It walks
 * the read fields and the field metadata together by position, stopping at the shorter list. The
 * field to report is looked up by its metadata id. Unlike the other rules here it does not extend
 * ValidadorAbstrato. getOutrosCamposMsg returns null and parametrizar does nothing.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Espaços em branco no início ou final de conteúdo de campo
 * 
 * O conteúdo de campo foi preenchido com um ou mais espaços em branco no inicio ou final.
 * 
 * A diretiva será verificada em todos os registros e campos de escrituração.
 */
public class RegraEspacosInicioFinal implements IValidadorAoLerRegistro {

    /**
     * The method is protected, so a subclass can return another message id while reusing the same
     * scan.
     */
    protected String getMensagem() {
        return MensagensValidador.MSG_ESPACOS_INICIO_FINAL.name();
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos();
        List <Campo> camposLidos = registro.getCampos();        
        int qtdCamposAValidar;

        // Taking the smaller size keeps both get(i) calls in range. With 5 values read and 7
        // fields defined, only the first 5 are checked. Read values beyond the definition are
        // never checked.
        if (camposLidos.size() < camposPrevistos.size()) {
            qtdCamposAValidar = camposLidos.size();
        } else {
            qtdCamposAValidar = camposPrevistos.size();
        }

        for (int i = 0; i < qtdCamposAValidar; i ++) {

            String campoLido = camposLidos.get(i).getValor();

            MetadadosCampo metadadosCampo = (MetadadosCampo) camposPrevistos.get(i);


            // Empty values are skipped, which also stops charAt from failing on a zero-length
            // string.
            if(campoLido.length() > 0) {
                // A field yields one inconsistency even when both ends have spaces. A value of a
                // single space matches at position 0.
                if(campoLido.charAt(0) == ' ' || campoLido.charAt(campoLido.length() -1) == ' ') {
                    final String IDMSG = getMensagem();

                    Campo campo = registro.getCampo(metadadosCampo.getId());

                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(IDMSG, registro, campo, null));
                }
            }


        }

        return inconsistencias;

    }

    public String[] getOutrosCamposMsg() { return null; }

    public void parametrizar(Map<String, Object> parametros) { }
}
