/*
 * Reads a bookkeeping file into an Escrituracao: the layout descriptor is chosen from the version
 * in record I010, the base class fills the shared master data, the purpose comes from record 0000,
 * and the signers are collected last. The object being built and the chosen descriptor are kept in
 * fields, so obterAssinantes only works after obterEscrituracao(boolean) has set them. Signers are
 * found by scanning backwards from the end of the file for record J900 or J930, then reading
 * forward over the J930 or J932 records that follow. Without a display the signer step runs
 * directly; otherwise it runs behind a wait dialog.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.arquivo;

import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class ArquivoDeEscrituracao extends ArquivoMasterBase {
    private static final long serialVersionUID = -1899874527432978303L;
    private static final String AGUARDE_OBTENDO_ASSINATES = "AGUARDE_OBTENDO_ASSINATES";

    /**
     * Set on each obterEscrituracao(boolean) call and read later by obterAssinantes, together with
     * descritor.
     */
    private Escrituracao escrituracao = null;
    private DescritorEscrituracao descritor = null;

    public ArquivoDeEscrituracao(String caminhoArqEscrituracao) throws ExcecaoEscrituracaoInvalida {
        super(caminhoArqEscrituracao);
    }

    /**
     * Fails before any parsing when no descriptor covers the end date already read by the base
     * class, then uses the layout chosen from the file's declared version.
     */
    public Escrituracao obterEscrituracao() throws ExcecaoEscrituracaoInvalida {
        // Verifica se há descritor vigente para a data final da escrituração
        EnumXmlDescritorEscrituracao xmlDescritorVigente = EnumXmlDescritorEscrituracao.get(super.dataFim);
        if (xmlDescritorVigente == null) {
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_DATA_INCOMPATIVEL_DESCRITORES.getMensagem());
        }

        return obterEscrituracao(false);
    }

    public Escrituracao obterEscrituracaoLeiaute1() throws ExcecaoEscrituracaoInvalida {
        return obterEscrituracao(true);
    }

    /**
     * The file is first read with the descriptor of DESCRITOR_1001 only to get COD_VER_LC; with
     * leiaute1 that first descriptor is kept for the whole read.
     */
    public Escrituracao obterEscrituracao(boolean leiaute1) throws ExcecaoEscrituracaoInvalida {
        escrituracao = new Escrituracao();
        EnumXmlDescritorEscrituracao descritorXML = EnumXmlDescritorEscrituracao.DESCRITOR_1001;
        descritor = descritorXML.getDescritorVigente();
        // Lê a versão do leiaute no registro I010 usando o descritor inicial
        String versaoInformada = lerCampo("I010", "COD_VER_LC", descritor, false);
        if (!leiaute1) {
            descritorXML = getDescritorXML(versaoInformada);
            descritor = descritorXML.getDescritorVigente();
        }

        escrituracao.setEnumXmlDescritorEscrituracao(descritorXML);
        escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(descritorXML.getVersaoVigente());

        preencherDadosObjetoMasterBase(escrituracao, descritor, leiaute1);

        // A missing, non-numeric or invalid IND_FIN_ESC is ignored, leaving the purpose unset
        // instead of rejecting the file.
        try {
            escrituracao.setFinalidade(EnumFinalidadeEscrituracao.get(Integer.parseInt(lerCampoObrigatorio("0000", "IND_FIN_ESC", descritor))));
        } catch (ExcecaoEscrituracaoInvalida | NumberFormatException e) {
        }

        // With no display available, the wait dialog cannot be shown, so the signers are read on
        // the current thread.
        if (GraphicsEnvironment.isHeadless()) {
            obterAssinantes();
        } else {
            // An interruption of the wait dialog is swallowed, so the Escrituracao is returned
            // even if its signer lists were never filled.
            try {
                UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_OBTENDO_ASSINATES, this);
            } catch (ExcecaoProcessoInterrompido e1) {
                // nada fazer
            }
        }
        return escrituracao;
    }

    /**
     * Returns null only to fit the wait-dialog call; the result is stored in escrituracao.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Obtendo Assinantes...", identificador = AGUARDE_OBTENDO_ASSINATES)
    public Object obterAssinantes() throws ExcecaoEscrituracaoInvalida {
        escrituracao.setAssinantes(getAssinantes(descritor));

        // Term signers (J932) are read only for descriptors whose id is at least that of
        // DESCRITOR_7001.
        if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_7001.getIdDescritor())
            escrituracao.setAssinantesTermo(getAssinantesTermo(descritor));

        return null;
    }

    /**
     * A blank version falls back to the current descriptor id; only its first character is used,
     * so a version of "9.00" selects the active descriptor of layout "9".
     */
    public static EnumXmlDescritorEscrituracao getDescritorXML(String versaoInformada) {
        if (StringUtils.isBlank(versaoInformada)) {
            versaoInformada = getVersaoVigente();
        }
        // O primeiro caractere da versão identifica o leiaute
        String idLeiauteInformado = versaoInformada.substring(0, 1);
        return EnumXmlDescritorEscrituracao.getDescritorAtivoLeiaute(idLeiauteInformado);
    }

    /**
     * Returns the id of the first enum constant, in declaration order, that is active and has no
     * end date, or null when there is none.
     */
    public static String getVersaoVigente() {
        for (EnumXmlDescritorEscrituracao versao : EnumXmlDescritorEscrituracao.values())
            if (versao.getDtFim() == null && versao.isAtivo())
                return versao.getIdDescritor().toString();

        return null;
    }

    public List<IAssinante> getAssinantes(DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
        List<IAssinante> assinantes = new ArrayList<IAssinante>();

        // A missing J900 is logged, not thrown; the loop below then reads from wherever the scan
        // left the file pointer.
        try {
            lerRegistroObrigatorioAPartirDoFinal("J900"); // Leitura com otimização de acesso apartir do final
        } catch (ExcecaoEscrituracaoInvalida ex) {
            LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }

        // captura todos os registros J930 seguintes
        for (String registro = lerProximoRegistro(); (registro != null && !registro.equals("")) && this.idUltimoRegistroLido.equals("J930"); registro = lerProximoRegistro()) {
            Assinante assinante = new Assinante();

            assinante.setNome(getCampo("IDENT_NOM", registro, descritor));
            assinante.setQualificador(getCampo("IDENT_QUALIF", registro, descritor));
            // Only the first three characters of COD_ASSIN are stored for these signers.
            assinante.setCodigoQualificacao(getCampo("COD_ASSIN", registro, descritor).substring(0, 3));
            // Both CPF field names are tried because a descriptor may define either; a missing
            // field is skipped, and if both exist the IDENT_CPF_CNPJ value wins.
            try {
                assinante.setCpf(getCampo("IDENT_CPF", registro, descritor));
            } catch (ExcecaoEscrituracaoInvalida ex) {
            }
            try {
                assinante.setCpf(getCampo("IDENT_CPF_CNPJ", registro, descritor));
            } catch (ExcecaoEscrituracaoInvalida ex) {
            }
            try {
                assinante.setResponsavelLegal(getCampo("IND_RESP_LEGAL", registro, descritor));
            } catch (ExcecaoEscrituracaoInvalida ex) {
            }

            assinantes.add(assinante);
        }

        return assinantes;
    }

    public List<IAssinante> getAssinantesTermo(DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
        List<IAssinante> assinantes = new ArrayList<IAssinante>();
        // Same scheme as getAssinantes, but the fields here are required, so a missing one aborts
        // the whole list.
        try {
            lerRegistroObrigatorioAPartirDoFinal("J930"); // Leitura com otimização de acesso apartir do final
        } catch (ExcecaoEscrituracaoInvalida ex) {
            LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }

        // captura todos os registros J932 seguintes
        for (String registro = lerProximoRegistro(); (registro != null && !registro.equals("")) && this.idUltimoRegistroLido.equals("J932"); registro = lerProximoRegistro()) {
            AssinanteTermo assinanteTermo = new AssinanteTermo();
            assinanteTermo.setNome(getCampo("IDENT_NOM", registro, descritor));
            assinanteTermo.setQualificador(getCampo("IDENT_QUALIF", registro, descritor));
            assinanteTermo.setCodigoQualificacao(getCampo("COD_ASSIN", registro, descritor));
            assinanteTermo.setCpf(getCampo("IDENT_CPF_CNPJ", registro, descritor));
            assinantes.add(assinanteTermo);
        }

        return assinantes;
    }

    /**
     * Scans lines backwards from the last byte until one starts with "|id|", stopping after about
     * ten thousand lines so a missing record does not walk the whole file.
     */
    public String lerRegistroObrigatorioAPartirDoFinal(String idRegistro) throws ExcecaoEscrituracaoInvalida {
        try {
            String registro = "";
            String idRegistroLido = "";
            String prefixo = "|" + idRegistro + "|";
            long contador = 0;
            arq.seek(arq.length() - 1);
            do {
                registro = lerLinhaAPartirDoFinal(arq);
                // The record id is the four characters after the leading pipe, taken only from
                // lines long enough to hold "|XXXX|".
                if (registro != null && registro.length() >= 6) {
                    idRegistroLido = registro.substring(1, 5);
                }
            } while (contador++ < 10000 && registro != null && !registro.startsWith(prefixo)); // Limita a busca quando o registro não existir
            if (registro != null && !"".equals(idRegistroLido)) {
                ultimoRegistroLido = registro;
                idUltimoRegistroLido = idRegistroLido;
                arq.readLine();// descarta linha já lida, tendo em vista que na primeira vez que o programa vier a lê-la, seria retornada a mesma
                return lerProximoRegistro(); // próxima linha
            }
            // When nothing is found, the pointer goes to the end of the file so reads that follow
            // start there and return nothing, and an empty string is returned.
            arq.seek(arq.length()); // Posiciona o ponteiro no final do arquivo
            return "";
        } catch (IOException ex) {
            throw FabricaExcecao.getExcecaoEscrituracaoInvalida(String.format(MensagensSistema.MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO.getMensagem(), idRegistro));
        }
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }

    @Override
    public int hashCode() {
        return -1;
    }
}
