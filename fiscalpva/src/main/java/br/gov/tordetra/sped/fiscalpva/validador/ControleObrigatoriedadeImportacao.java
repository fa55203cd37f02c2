/*
 * Checks each item read during import against the record the hierarchy control currently expects,
 * and reports required, forbidden and misplaced records. It first works out an expected
 * obligation, which starts as FACULTATIVO. It is raised from the expected metadata, the
 * "obrigatorioimportacao" key in its extra properties and, for FACULTATIVO_COM_CLASSE, the verdict
 * of an IObrigatoriedade instance built by the object factory. Then it branches on the read item:
 * no record and no line, a non-record, a matching ID, or a different ID. Each branch may build
 * errors through criarInconsistencia and hand them to the injected registrar, then returns
 * Itera.XML or Itera.ARQUIVO to the caller.
 */
package br.gov.tordetra.sped.fiscalpva.validador;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

public class ControleObrigatoriedadeImportacao implements IControleObrigatoriedade {

    @Inject
    protected SessaoVep sessao;
    @Inject
    protected DescritorEscrituracao descritor;

    @Inject
    protected IRegistrarInconsistencia controleRegistroInconsistencia;
    @Inject
    protected IControleHierarquia controleHierarquia;
    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Returns Itera.ARQUIVO on a matching ID, a structure error or a hierarchy error, and
     * Itera.XML otherwise. A missing required record is reported only while ocorrencia is 0, and a
     * null ocorrencia would throw NullPointerException when unboxed for those comparisons.
     */
    public Itera executaValidacaoObrigatoriedade(Registro registro, Long ocorrencia, Long idRegistroPaiEsperado) throws ExcecaoValidacao {

        MetadadosRegistro metadadosRegistroEsperado = controleHierarquia.getMetadadosAtualRegistroEsperado();

        // ID do Registro Esperado
        String idRegistroEsperado = metadadosRegistroEsperado.getId();

        // Reset first so that every return except the matching-ID one leaves the flag false.
        registro.setRegistroIgualEsperado(false);
        EnumTipoObrigatoriedadeRegistro tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

        // Both the import key and metadata type OBRIGATORIO are needed here. OBRIGATORIO without
        // the key falls into the switch, which has no case for it, so the result stays
        // FACULTATIVO, and so does every metadata type other than FACULTATIVO_COM_CLASSE.
        if (isObrigatorioImportacao(metadadosRegistroEsperado) && metadadosRegistroEsperado.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
            tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        } else {
            switch (metadadosRegistroEsperado.getTipoObrigatoriedade()) {
            case FACULTATIVO_COM_CLASSE:
                // The obligation metadata names the class that the factory instantiates to decide
                // per record.
                MetadadosObrigatoriedade metadadosObrigatoriedade = metadadosRegistroEsperado.getMetadadoObrigatoriedade();

                // metadados com nome de classe e instancia
                IObrigatoriedade obrigatoriedade = (IObrigatoriedade) fabricaObjetos.getInstancia(metadadosObrigatoriedade);
                obrigatoriedade.getObrigatoriedade(registro, metadadosRegistroEsperado, null);

                // A class verdict of OBRIGATORIO counts only when the import key is also present,
                // NAO_DEVE_EXISTIR always applies, and any other verdict keeps FACULTATIVO.
                switch (obrigatoriedade.getObrigatoriedade(registro, metadadosRegistroEsperado, null)) {
                case OBRIGATORIO:
                    if (isObrigatorioImportacao(metadadosRegistroEsperado)) {
                        tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                    }
                    break;
                case NAO_DEVE_EXISTIR:
                    tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                    break;
                }
            }
        }
        // The item is not a record and has no line read: the only error is a missing required
        // record when ocorrencia is 0, and XML is returned either way.
        if (!registro.isRegistro() && registro.getLinhaLida() == null) {

            if (tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO && ocorrencia == 0) {
                EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
                String mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();
                Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, null, idRegistroEsperado, registro);
                controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);
            }
            return Itera.XML;
        } else if (!registro.isRegistro()) {
            // The item is not a record but a line was read: this always yields a structure error
            // and returns ARQUIVO.
            EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
            String mensagem = MensagensValidador.MSG_ESTRUTURA_INVALIDA.name();

            EnumTipoOcorrencia enumTipoOcorrencia = metadadosRegistroEsperado.getTipoOcorrencia();
            boolean semFilhos = metadadosRegistroEsperado.getMetadadosRegistros().isEmpty();

            // For a childless record expected once per file or once per parent, the error omits
            // the expected ID, and otherwise it carries it. No field is attached in either case,
            // since the read ID is passed as null.
            if (semFilhos && (enumTipoOcorrencia == EnumTipoOcorrencia.UM_POR_ARQUIVO || enumTipoOcorrencia == EnumTipoOcorrencia.UM_POR_PAI)) {

                Inconsistencia erroEstruturaInvalida = criarInconsistencia(tipoInconsistencia, mensagem, null, null, registro);
                controleRegistroInconsistencia.adicionarInconsistencia(erroEstruturaInvalida);
            } else {
                Inconsistencia erroEstruturaInvalida = criarInconsistencia(tipoInconsistencia, mensagem, null, idRegistroEsperado, registro);
                controleRegistroInconsistencia.adicionarInconsistencia(erroEstruturaInvalida);

            }
            return Itera.ARQUIVO;
        }

        // From here the item is a record, so its own metadata can be compared with the expected
        // one.
        MetadadosRegistro metadadosRegistroLido = registro.getMetadadosRegistro();

        // ID do Registro lido
        String idRegistroLido = registro.getMetadadosRegistro().getId();

        // Registro Lido possui o mesmo nome do esperado
        if (idRegistroLido.equals(idRegistroEsperado)) {
            // se esperado não deve ser informado e leu, da erro
            if (tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
                // The expected ID is cleared so the error names only the read record, with field 0
                // attached.
                idRegistroEsperado = null;
                EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
                String mensagem = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
                Inconsistencia erroNaoDeveSerInformado = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
                controleRegistroInconsistencia.adicionarInconsistencia(erroNaoDeveSerInformado);
            }
            // This is the only place the flag becomes true, and a match returns ARQUIVO even after
            // a forbidden-record error.
            registro.setRegistroIgualEsperado(true);
            return Itera.ARQUIVO;
        }
        // Registros diferentes ------------------------------------------------------------------
        // Se o registro é Obrigatório -----------------------------------
        if (tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
            // Se já houve ocorrência do registro esperado, segue sem gerar erro
            if (ocorrencia > 0) {
                // The expected record already occurred, so a different record here is not an
                // error.
                return Itera.XML;
            } else {
                // The read record counts as misplaced when isAnterior holds towards the expected
                // one while it is not isAscendente of it, or when the expected record is
                // isAscendente of the read one.
                if ((metadadosRegistroLido.isAnterior(metadadosRegistroEsperado) && !metadadosRegistroLido.isAscendente(metadadosRegistroEsperado)
                    || metadadosRegistroEsperado.isAscendente(metadadosRegistroLido))) {
                    // A misplaced read record before a required one yields two errors, hierarchy
                    // then required, and returns ARQUIVO.
                    EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
                    String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
                    Inconsistencia erroHierarquia = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
                    controleRegistroInconsistencia.adicionarInconsistencia(erroHierarquia);

                    tipoInconsistencia = EnumTipoInconsistencia.ERRO;
                    mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();
                    Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
                    controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);
                    return Itera.ARQUIVO;
                }
                // Not misplaced: only the missing-required error is reported, and XML is returned.
                EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
                String mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();
                Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);                
                controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);
                return Itera.XML;
            }
            // Se o registro é Facultativo ou Nao deve existir ---------------
        } else {
            // Se já houve ocorrência do registro esperado, segue sem gerar erro
            if (ocorrencia > 0) {
                return Itera.XML;
            } else {
                // For facultative or forbidden expectations the same position test runs, but only
                // a hierarchy error is reported.
                if ((metadadosRegistroLido.isAnterior(metadadosRegistroEsperado) && !metadadosRegistroLido.isAscendente(metadadosRegistroEsperado))
                    || metadadosRegistroEsperado.isAscendente(metadadosRegistroLido)) {
                    EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
                    String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
                    Inconsistencia erroHierarquia = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
                    controleRegistroInconsistencia.adicionarInconsistencia(erroHierarquia);
                    return Itera.ARQUIVO;
                }
                // A differently named record in a valid position is accepted silently.
                return Itera.XML;
            }
        }

    }

    /**
     * Returns true only when the extra-property map exists and contains the key. The key's value
     * is never read, so a record is flagged by presence alone.
     */
    public boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro) {
        if (metadadosRegistro.getOutros() == null) {
            return false;
        }
        return metadadosRegistro.getOutros().containsKey("obrigatorioimportacao");

    }

    /**
     * The message enum name is used directly as the message ID. Field 0 is attached only when a
     * read ID is given, so structure and no-line errors carry no field.
     */
    private Inconsistencia criarInconsistencia(EnumTipoInconsistencia tipoInconsistencia, String mensagem, String idRegistroLido, String idRegistroEsperado, Registro registro) {
        String idMsg = mensagem;
        Campo campo = null;
        if (idRegistroLido != null) {
            campo = registro.getCampo(0);
        }
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, idRegistroEsperado);
    }

}
