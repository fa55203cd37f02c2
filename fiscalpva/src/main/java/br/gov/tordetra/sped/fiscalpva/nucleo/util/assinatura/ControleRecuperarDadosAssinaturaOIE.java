/*
 * Reads the digital signature appended to an OIE file and turns the first validation result into a
 * DadosAssinaturaOIE. It can also read the EFD signature embedded before the OIE signature by
 * truncating a temporary copy. The public lookups delegate to the private
 * recuperarInformacoesAssinatura. That method checks that the file exists, runs
 * ValidadorAssinaturaOIE, derives the original size, builds the result in criarAssinatura, records
 * marker byte offsets and rejects files with more than one signature. The overloads taking an OIE
 * then compare the OIE's stored hash against the signature bytes. No state is kept between calls,
 * so every call re-reads and re-validates the file.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.Certificado;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.entidade.ValidacaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.fachada.IFachadaAssinatura;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaOIE;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosDaEscrituracaoNaAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.asn1.DEROctetString;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleRecuperarDadosAssinaturaOIE.class, versao = 1)
public class ControleRecuperarDadosAssinaturaOIE implements IControleRecuperarDadosAssinaturaOIE {

    /**
     * Each specifier reuses argument 1, so a single Date yields year-month-day with zero-padded
     * month and day.
     */
    private static final String FORMATO_DATA_NASCIMENTO = "%1$tY-%1$tm-%1$td";
    /**
     * Argument 1 is the issue date and argument 2 the expiry date, giving two day/month/year dates
     * joined by " a ".
     */
    private static final String FORMATO_PERIODO_VALIDADE = "%1$td/%1$tm/%1$tY a %2$td/%2$tm/%2$tY";

    /**
     * Only the two known enum constants get a label; any other constant falls to "Tipo
     * Desconhecido".
     */
    private static String descreverTipoCertificado(TipoCertificado tipo) {
        switch (tipo) {
        case PESSOA_FISICA:
            return "Pessoa Física";
        case PESSOA_JURIDICA:
            return "Pessoa Jurídica";
        default:
            return "Tipo Desconhecido";
        }
    }

    private static String getPeriodoValidadeFormatado(Certificado certificado) {
        return String.format(FORMATO_PERIODO_VALIDADE, certificado.getDataEmissao(), certificado.getDataVencimento());
    }

    @Override
    public File getDiretorioConfiguracao() {
        // The directory is resolved under the user's home, and mkdirs creates any missing parents.
        String nome = "sped";
        File dir = new File(System.getProperty("user.home"), nome);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * @return uma instância de DadosAssinatura, ou null se o arquivo não tiver
     *         assinatura digital.
     * @throws ExcecaoAssinatura
     *             se o arquivo tiver mais que uma assinatura.
     */
    @Override
    public DadosAssinaturaOIE recuperarInformacoesAssinatura(String localizacaoArquivo)
            throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
        // Both progress display and hash calculation are requested from the validator.
        DadosAssinaturaOIE resultado = recuperarInformacoesAssinatura(localizacaoArquivo, true, true);
        return resultado;
    }

    @Override
    public DadosAssinaturaOIE recuperarInformacoesAssinatura(String localizacaoArquivo, OIE oie)
            throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
        // Hash calculation is switched off here; instead the hash recorded in the OIE is checked
        // against the signature bytes in the next call.
        DadosAssinaturaOIE resultado = recuperarInformacoesAssinatura(localizacaoArquivo, true, false);
        validaHashEscrituracaoAssinatura(oie, resultado);
        return resultado;
    }

    @Override
    public DadosAssinatura recuperarInformacoesAssinaturaEFDnaOIE(String localizacaoArquivo)
            throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
        // The byte offset of the OIE marker is used as the length of the truncated copy, so only
        // the bytes before that marker are examined for the EFD signature.
        DadosAssinatura resultado = recuperarDadosAssinaturaEFDnaOIE(new File(localizacaoArquivo),
                procuraPosicaoBytesEmArquivo(localizacaoArquivo, "SBRCAAEPDR-OIE"));
        return resultado;
    }

    /**
     * Can only lower the hash flag to false, never raise it, and does nothing when no signature
     * was found. The OIE hash text is turned into bytes by UtilitarioHash and compared with the
     * signature's original message bytes.
     */
    private void validaHashEscrituracaoAssinatura(OIE oie, DadosAssinaturaOIE assinatura) {
        IFachadaAssinatura fachadaAssinatura = new FachadaAssinatura();
        if (assinatura != null)
            if (!fachadaAssinatura.validarHash(UtilitarioHash.getHashBytes(oie.getHashArquivo()), assinatura.getBytesAssinatura()))
                assinatura.setAssinaturaHashOK(false);
    }

    /**
     * The validity, hash and size fields are filled before the null check on the Assinatura, so a
     * result without a signature object still carries the validity flag and error text.
     */
    private DadosAssinaturaOIE criarAssinatura(ValidacaoAssinatura validacao, long tamanhoArquivoOriginal)
            throws ExcecaoAssinatura {
        DadosAssinaturaOIE dadosAssinaturaOIE = new DadosAssinaturaOIE();
        dadosAssinaturaOIE.setAssinaturaHashOK(true);
        dadosAssinaturaOIE.setAssinaturaOK(validacao.isAssinaturaValida());
        // The same original-message bytes are kept both as formatted hash text and as raw bytes;
        // validaHashEscrituracaoAssinatura later compares those raw bytes.
        dadosAssinaturaOIE.setHashArquivo(UtilitarioHash.formataHash(validacao.getMensagemOriginal()));
        dadosAssinaturaOIE.setTamanhoArquivoOriginal(tamanhoArquivoOriginal);
        dadosAssinaturaOIE.setBytesAssinatura(validacao.getMensagemOriginal());
        dadosAssinaturaOIE.setDescricaoErro(validacao.getDescricaoErro());

        Assinatura assinatura = validacao.getAssinatura();
        if (assinatura == null)
            return dadosAssinaturaOIE;

        dadosAssinaturaOIE.setInicioNoArquivo(assinatura.getPosicaoInicio());
        dadosAssinaturaOIE.setFimNoArquivo(assinatura.getPosicaoFim());

        Certificado certificado = assinatura.getCertificado();
        if (certificado != null) {
            dadosAssinaturaOIE.setNomeSignatarioCertificado(certificado.getNome());
            dadosAssinaturaOIE.setTipoCertificado(descreverTipoCertificado(certificado.getTipo()));
            // For a person certificate the identifier is the CPF; for every other type it is the
            // CNPJ. In both branches cpfResponsavel takes the certificate's CPF.
            if (TipoCertificado.PESSOA_FISICA.equals(certificado.getTipo())) {
                dadosAssinaturaOIE.setIdentificador(certificado.getCpf());
                dadosAssinaturaOIE.setCpfResponsavel(certificado.getCpf());
            } else {
                dadosAssinaturaOIE.setIdentificador(certificado.getCnpj());
                dadosAssinaturaOIE.setCpfResponsavel(certificado.getCpf());
            }
            dadosAssinaturaOIE.setNumeroSerieCertificado(certificado.getNumeroDeSerie());
            dadosAssinaturaOIE.setValidade(getPeriodoValidadeFormatado(certificado));
            dadosAssinaturaOIE.setAutoridadeCertificadoEmissora(certificado.getEmissora());
            dadosAssinaturaOIE.setDataNascimento(formatarDataNascimento(certificado.getDataNascimento()));
        }

        // The hash flag is cleared only when validation failed with exactly this error text; any
        // other failure leaves it true and only assinaturaOK false.
        if (!validacao.isAssinaturaValida() && validacao.getDescricaoErro().equals("Hash do arquivo nao bate com assinatura")) {
            dadosAssinaturaOIE.setAssinaturaHashOK(false);
        }

        Hashtable<Object, Object> atributosDoAssinante = assinatura.getAtributosAssinante();
        if (atributosDoAssinante != null && atributosDoAssinante.size() > 0) {
            // The signer attribute is looked up by its OID string and cast to DEROctetString, so a
            // value of another type would fail the cast.
            DEROctetString valor = (DEROctetString) atributosDoAssinante.get("1.3.6.1.4.1.311.88.2.2");
            if (valor != null) {
                String dadosDaEscrituracao = null;
                try {
                    // "UnicodeLittleUnmarked" is Java's name for UTF-16 little-endian without a
                    // byte order mark, so each character occupies two bytes of the octets.
                    dadosDaEscrituracao = new String(valor.getOctets(), "UnicodeLittleUnmarked");
                } catch (UnsupportedEncodingException e) {
                    // The checked encoding exception is rethrown as an internal system error from
                    // FabricaExcecao.
                    throw FabricaExcecao.getExcecaoErroInternoSistema(e);
                }
                DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura = new DadosDaEscrituracaoNaAssinatura(dadosDaEscrituracao);
                dadosAssinaturaOIE.setDadosDaEscrituracaoNaAssinatura(dadosDaEscrituracaoNaAssinatura);
            }
        }

        return dadosAssinaturaOIE;
    }

    private String formatarDataNascimento(Date dataNascimento) {
        return String.format(FORMATO_DATA_NASCIMENTO, dataNascimento);
    }

    /**
     * The original size counts the bytes before the first signature's tag. For example, a
     * signature starting at offset 1000 with a 14-character tag gives 986. With no validations it
     * is the whole file length.
     */
    private long calculaTamanhoArquivoOriginal(String localizacaoArquivo, List<ValidacaoAssinatura> validacoes) {
        if (validacoes.size() > 0) {
            return validacoes.get(0).getAssinatura().getPosicaoInicio() - validacoes.get(0).getAssinatura().getTag().length();
        } else {
            return new File(localizacaoArquivo).length();
        }
    }

    /**
     * A file without a signature counts as intact; otherwise the answer is the hash flag set by
     * criarAssinatura and validaHashEscrituracaoAssinatura.
     */
    @Override
    public boolean verificaIntegridadeAssinaturaComEscrituracaoNoBanco(OIE oie)
            throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
        DadosAssinaturaOIE dadosAssinaturasOIE = recuperarInformacoesAssinatura(oie.getLocalizacaoArquivo(), oie);

        if (dadosAssinaturasOIE != null)
            return dadosAssinaturasOIE.isAssinaturaHashOK();
        return true;
    }

    /**
     * This re-runs the full signature validation; an unsigned file reports its whole length.
     */
    @Override
    public long getTamanhoArquivoOriginal(OIE oie) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura, ExcecaoArquivo {
        DadosAssinaturaOIE dadosAssinaturaOIE = recuperarInformacoesAssinatura(oie.getLocalizacaoArquivo(), oie);
        if (dadosAssinaturaOIE != null)
            return dadosAssinaturaOIE.getTamanhoArquivoOriginal();
        return new File(oie.getLocalizacaoArquivo()).length();
    }

    /**
     * @return uma instância de DadosAssinatura, ou null se o arquivo não tiver
     *         assinatura digital.
     * @throws ExcecaoAssinatura
     *             se o arquivo tiver mais que uma assinatura.
     * @throws ExcecaoArquivo
     *             se o arquivo não existir.
     */
    private DadosAssinaturaOIE recuperarInformacoesAssinatura(String localizacaoArquivo, boolean mostrarProgresso, boolean calcularHash)
            throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
        // Checked up front so that a missing file raises ExcecaoArquivo with the path in the
        // message, instead of failing inside the validator.
        if (!new File(localizacaoArquivo).exists()) {
            throw new ExcecaoArquivo(String.format(MensagensSistema.MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO.getMensagem(), localizacaoArquivo));
        }
        ValidadorAssinaturaOIE validador = new ValidadorAssinaturaOIE(mostrarProgresso, calcularHash);
        // The validator receives the PPGD platform's main window along with the progress and hash
        // options.
        List<ValidacaoAssinatura> validacoes = validador.validarAssinaturasOIE(localizacaoArquivo, PlataformaPPGD.getPlataforma()
                .getJanelaPrincipal());
        // Computed before the list is checked for emptiness, and used only when a signature is
        // found.
        long tamanhoArquivoOriginal = calculaTamanhoArquivoOriginal(localizacaoArquivo, validacoes);
        DadosAssinaturaOIE dadosAssinaturaOIE = null;

        if (validacoes != null && validacoes.size() > 0) {
            // Only the first validation result becomes the returned data.
            dadosAssinaturaOIE = criarAssinatura(validacoes.get(0), tamanhoArquivoOriginal);

            // These are byte offsets in the file. Each is -1 when its marker is absent. "SBRCAAEPDR"
            // also matches the start of "SBRCAAEPDR-OIE", so the first one may point at the OIE marker.
            dadosAssinaturaOIE.setInicioDaAssinaturaEFDNoArquivo(procuraPosicaoBytesEmArquivo(localizacaoArquivo, "SBRCAAEPDR"));
            dadosAssinaturaOIE.setFimDaAssinaturaEFDNoArquivo(procuraPosicaoBytesEmArquivo(localizacaoArquivo, "SBRCAAEPDR-OIE"));

            // The extra-signature check runs after the result is built, so the built data is
            // discarded when the exception propagates.
            if (validacoes.size() > 1) {
                throw new ExcecaoAssinatura(MensagensSistema.MSG_ARQUIVO_MAIS_DE_UMA_ASSINATURA.getMensagem());
            }
        }

        return dadosAssinaturaOIE;
    }

    /**
     * Works on a copy in the same directory as the OIE file, so the OIE file itself is only read.
     * The copy is truncated to the given length and handed to ControleRecuperarDadosAssinaturaV1.
     * Any checked failure from that reader is printed and null is returned.
     */
    public static DadosAssinatura recuperarDadosAssinaturaEFDnaOIE(File arquivoOIE, long tamanhoSemAssianturaOIE) {
        boolean assinaturaExcluirSucesso = true;

        // The copy name is Date.toString with spaces and colons removed, plus a .txt suffix.
        String nomeCopia = new Date().toString().replaceAll(" ", "").replaceAll(":", "");

        // copia truncada antes da assinatura OIE, para ler a assinatura EFD
        File copia = new File(arquivoOIE.getParent() + File.separator + nomeCopia + ".txt");
        try {
            FileUtils.copyFile(arquivoOIE, copia);

            if (copia.exists()) {
                if (copia.canWrite()) {
                    RandomAccessFile raf = new RandomAccessFile(copia, "rw");
                    // setLength cuts the copy to its first tamanhoSemAssianturaOIE bytes, dropping
                    // the OIE signature and everything after it.
                    raf.setLength(tamanhoSemAssianturaOIE);
                    raf.close();
                } else {
                    assinaturaExcluirSucesso = false;
                }
            } else {
                assinaturaExcluirSucesso = false;
            }
        } catch (FileNotFoundException e) {
            assinaturaExcluirSucesso = false;
        } catch (IOException e) {
            assinaturaExcluirSucesso = false;
        }

        // The finally block deletes the copy on every path, including the normal return and the
        // null returns.
        ControleRecuperarDadosAssinaturaV1 controleRecuperar = new ControleRecuperarDadosAssinaturaV1();
        try {
            return controleRecuperar.recuperarInformacoesAssinatura(copia.getAbsolutePath());
        } catch (ExcecaoArquivo e) {
            e.printStackTrace();
            return null;
        } catch (ExcecaoAssinatura e) {
            e.printStackTrace();
            return null;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            e.printStackTrace();
            return null;
        } finally {
            copia.delete();
        }
    }

    /**
     * Loads the whole file as text in the platform default charset and returns the character index
     * of the pattern, or -1 if it is absent. For multibyte content this index can differ from the
     * byte offset given by procuraPosicaoBytesEmArquivo.
     */
    public static int procuraPosicaoInicioStringEmArquivoTexto(String localizacaoArquivo, String paternAssinatura) throws ExcecaoArquivo {
        StringBuilder sb = new StringBuilder();
        BufferedInputStream bIn = null;

        try {
            bIn = new BufferedInputStream(new FileInputStream(localizacaoArquivo));
            int pos = 0;

            // Reads in chunks sized by available() until it reports no more bytes.
            for (int restantes = bIn.available(); restantes != 0; restantes = bIn.available()) {
                byte[] buffer = new byte[restantes];
                bIn.read(buffer, pos, restantes);

                pos += restantes;
                String strTemp = new String(buffer);
                sb.append(strTemp);
            }
        } catch (IOException ex) {
            // The IOException is only printed; whatever text was gathered so far is still
            // searched.
            ex.printStackTrace();
        } finally {
            if (bIn != null) {
                try {
                    bIn.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        String textoNoArquivo = sb.toString();

        return textoNoArquivo.indexOf(paternAssinatura);
    }

    /**
     * Does a plain byte-by-byte search over the whole file, with the pattern encoded in the
     * default charset. It returns the first matching offset, or -1 when there is no match or the
     * file cannot be read. For example, "AB" in bytes "xxAB" matches at i = 2.
     */
    private static int procuraPosicaoBytesEmArquivo(String localizacaoArquivo, String padrao) {
        try {
            byte[] conteudo = FileUtils.readFileToByteArray(new File(localizacaoArquivo));
            byte[] alvo = padrao.getBytes();
            // The bound i + alvo.length <= conteudo.length keeps conteudo[i + j] in range; a
            // pattern longer than the file skips the loop and yields -1.
            for (int i = 0; i + alvo.length <= conteudo.length; i++) {
                int j = 0;
                while (j < alvo.length && conteudo[i + j] == alvo[j])
                    j++;
                if (j == alvo.length)
                    return i;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Manual run against a fixed local file. It locates the OIE marker as text, reads the embedded
     * EFD signature and prints the birth date, signer name and CPF.
     */
    public static void main(String[] args) throws IOException {
        String localizacaoArquivoOie = "/home/usuario/Arquivos_SPED/EFDs/homologacaoAbril2017/erroOIE/oieExemplo.txt";
        try {
            DadosAssinatura dados = recuperarDadosAssinaturaEFDnaOIE(new File(localizacaoArquivoOie),
                    procuraPosicaoInicioStringEmArquivoTexto(localizacaoArquivoOie, "SBRCAAEPDR-OIE"));

            System.out.println(dados.getDataNascimento() + " - " + dados.getNomeSignatarioCertificado() + " - " + dados.getCpfResponsavel());

        } catch (ExcecaoArquivo e) {
            e.printStackTrace();
        }

    }

}
