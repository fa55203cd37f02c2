/*
 * Validation-phase check of a read item against the record the hierarchy control expects, with the
 * obligation supplied by the injected obligation manager for the current item. A matching ID sets
 * the item's flag and returns ARQUIVO, adding an error if the expected record must not exist.
 * Every other case returns XML and errors only when a required record has not occurred yet. Both
 * error builders let a message ID from the manager override the one passed in.
 */
package br.gov.tordetra.sped.fiscalpva.validador;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

public class ControleObrigatoriedadeValidacao implements IControleObrigatoriedade {

    @Inject
    protected IRegistrarInconsistencia controleRegistroErro;
    @Inject
    protected IControleHierarquia controleHierarquia;
    @Inject
    protected FabricaObjetosVep fabricaObjetos;
    @Inject
    protected IGerenteObrigatoriedade gerenteObrigatoriedade;

    
    /**
     * Unlike the import check, non-record items get no structure error and never return ARQUIVO.
     * With a null read ID they cannot match, so they only go through the required check.
     */
    public Itera executaValidacaoObrigatoriedade(Registro registro, final Long ocorrencia, final Long idRegistroPaiEsperado) throws ExcecaoValidacao {
        MetadadosRegistro metadadosRegistroEsperado = controleHierarquia.getMetadadosAtualRegistroEsperado();
        EnumTipoObrigatoriedadeRegistro obrigatoriedadeRegistroEsperado = gerenteObrigatoriedade.getObrigatoriedadeRegistro(registro, metadadosRegistroEsperado, null);
        
        // ID do Registro Esperado
        String idRegistroEsperado = metadadosRegistroEsperado.getId();

        registro.setRegistroIgualEsperado(false);
        String idRegistroLido = null;
        // The read ID is taken only from records, and the test below checks isRegistro first, so
        // equals never runs on a null ID.
        if (registro.isRegistro()) {
            idRegistroLido = registro.getMetadadosRegistro().getId();
        }

        // Registro Lido possui o mesmo nome do esperado
        if (registro.isRegistro() && idRegistroLido.equals(idRegistroEsperado)) {
            if (obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
                // The expected ID is cleared so the forbidden-record error names only the read
                // record, with field 0 attached.
                idRegistroEsperado = null;
                String mensagem = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
                Inconsistencia erroNaoDeveSerInformado = criarInconsistencia(mensagem, idRegistroLido, idRegistroEsperado, registro);
                controleRegistroErro.adicionarInconsistencia(erroNaoDeveSerInformado);
            }
            // This is the only path that sets the flag true.
            registro.setRegistroIgualEsperado(true);
            return Itera.ARQUIVO;
        }
        // Registros diferentes ------------------------------------------------------------------
        // Se o registro é Obrigatório -----------------------------------
        if (obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
            // Se já houve ocorrência do registro esperado, segue sem gerar erro
            if (ocorrencia > 0) {
                // A prior occurrence of the expected record means no error.
                return Itera.XML;
            } else {
                // K255 and K302 get their own message constants, and every other record uses the
                // generic one.
                String mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
                if (metadadosRegistroEsperado.getId().equals("K255")) {
                    mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_K255.name();
                } else if (metadadosRegistroEsperado.getId().equals("K302")) {
                    mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_K302.name();
                }
                
                // This error carries the expected parent's ID and the expected record's name, with
                // no read record or field.
                Inconsistencia erroObrigatoriedade = criarInconsistencia(mensagem, idRegistroPaiEsperado, idRegistroEsperado);
                controleRegistroErro.adicionarInconsistencia(erroObrigatoriedade);
                return Itera.XML;
            }
            // Demais casos ---------------
        } else {
            // Segue sem gerar erro
            return Itera.XML;
        }
    }

    private Inconsistencia criarInconsistencia(String mensagem, String idRegistroLido, String idRegistroEsperado, Registro registro) {
        // A non-null message ID from the manager replaces the one passed in.
        String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
        if (idMsg == null) idMsg = mensagem;
        Campo campo = null;
        if (idRegistroLido != null) {
            campo = registro.getCampo(0);
        }
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, idRegistroEsperado);
    }
    
    /**
     * Same override rule, but the error is built from a parent ID and record name instead of a
     * read record.
     */
    private Inconsistencia criarInconsistencia(String mensagem, Long idRegistroPai, String nomeRegistro) {
        String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
        if (idMsg == null) idMsg = mensagem;
        return FabricaInconsistencia.getSingleton().getErro(idMsg, idRegistroPai, nomeRegistro);
    }

}
