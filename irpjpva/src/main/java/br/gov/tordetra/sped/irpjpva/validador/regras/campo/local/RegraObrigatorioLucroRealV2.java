/*
 * Applies the same lucro-real requirement as RegraObrigatorioLucroReal, but only to records with
 * content. It first walks every field in the record's metadata, except REG. If all of them are
 * empty, it returns success before consulting the session. Otherwise it reads FORMA_TRIB from
 * "Registro0010" and RETIFICADORA from "Registro0000", both held in the session. It demands the
 * field when isObrigatorio holds.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.util.List;

public class RegraObrigatorioLucroRealV2 extends ValidadorAbstrato implements IValidadorCampoConteudo {

    /**
     * Injected by Guice; it is read only when the record has content.
     */
    @Inject
    private SessaoVep sessao;

    @Override
    public Resultado validar(Campo campo, Registro registro) {

        // assume todos vazios
        boolean isTodosVazios = true;
        // Fields are fetched by the ids in the record's metadata, so every declared field is
        // inspected, including the one being validated.
        List<MetadadosCampo> metadadosCampos = registro.getMetadadosRegistro().getMetadadosCampos();

        for (MetadadosCampo mtCampoIterando : metadadosCampos) {
            Campo campoIterado = registro.getCampo(mtCampoIterando.getId());
            // REG is skipped because it alone would make every record look non-empty.
            if (campoIterado.getID().matches("REG")) {
                continue;
            }
            isTodosVazios = isTodosVazios && campo.verificaVazio(campoIterado.getValor());

        }

        // A record with nothing but REG is accepted outright, so an empty optional record never
        // reports the lucro-real message.
        if (isTodosVazios) {
            return new Sucesso();
        }

        String valorCampo = campo.getValor();
        // From here on the logic matches RegraObrigatorioLucroReal: the session must hold both
        // records before this point is reached.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String retificadora = registro0000.getCampo("RETIFICADORA").getValor();
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

        if (isObrigatorio(formaTrib, retificadora) && campo.verificaVazio(valorCampo)) {
            return FabricaInconsistencia.getSingleton()
                    .getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO_LUCRO_REAL.name(), registro, campo, null);
        } else {
            return new Sucesso();
        }

    }

    /**
     * Same test as in RegraObrigatorioLucroReal: FORMA_TRIB must be exactly one of "1" to "4" and
     * RETIFICADORA must not be "S". Example: ("4", "N") is true, ("4", "S") is false.
     */
    public static boolean isObrigatorio(String formaTrib, String retificadora) {
        return formaTrib.matches("1|2|3|4") && !retificadora.equals("S");
    }

}
