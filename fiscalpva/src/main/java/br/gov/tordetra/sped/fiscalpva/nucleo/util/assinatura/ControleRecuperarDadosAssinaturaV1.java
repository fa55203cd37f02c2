/*
 * Reads the signature embedded in a signed bookkeeping file and turns the first one found into a
 * DadosAssinatura holding the signer, certificate and validity details. Each public reader goes
 * through the private three-argument recuperarInformacoesAssinatura. That method checks the file
 * exists, runs ValidadorAssinaturaLRTT over it, works out the file size without the signature and
 * maps the first validation result through criarAssinatura. The variant that takes an
 * EscrituracaoFiscal turns off hash calculation in the validator. It instead compares the hash
 * stored on that entity with the signature bytes and clears the hash-OK flag on a mismatch. The
 * integrity check and the original-size lookup both build on that variant and fall back to
 * defaults when the file has no signature.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.Certificado;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.entidade.ValidacaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.fachada.IFachadaAssinatura;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaLRTT;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosDaEscrituracaoNaAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.asn1.DEROctetString;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Serviço de recuperação dos dados da assinatura
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico (interfaceServico = IControleRecuperarDadosAssinatura.class, versao = 1)
public class ControleRecuperarDadosAssinaturaV1 implements IControleRecuperarDadosAssinatura {

    // Maps the certificate type to the label stored in DadosAssinatura; any type other than the
    // two person kinds gets the unknown label.
    private static String descreverTipoCertificado(TipoCertificado tipo) {
        switch (tipo) {
        case PESSOA_FISICA:
            return "Pessoa física";
        case PESSOA_JURIDICA:
            return "Pessoa Jurídica";
        default:
            return "Tipo Desconhecido";
        }
    }

    // Renders a Date as a four-digit year, a two-digit month and a two-digit day separated by
    // hyphens, with month and day zero-padded.
    private static final String FORMATO_DATA_NASCIMENTO = "%1$tY-%1$tm-%1$td";

    // Both arguments are Dates: the first is the issue date and the second the expiry date, each
    // shown as day/month/year and joined by " a ".
    private static final String FORMATO_PERIODO_VALIDADE = "%1$td/%1$tm/%1$tY a %2$td/%2$tm/%2$tY";

    private static String getPeriodoValidadeFormatado(Certificado certificado) {
        return String.format(FORMATO_PERIODO_VALIDADE, certificado.getDataEmissao(), certificado.getDataVencimento());
    }

    // Resolves a "sped" folder under the user's home directory and creates it, with any missing
    // parents, if it does not exist yet. The File is returned whether or not creation succeeded.
    public File getDiretorioConfiguracao() {
        String nome = "sped";
        File dir = new File(System.getProperty("user.home"), nome);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Obtém as informações referentes à assinatura contida no arquivo.
     * */
    public DadosAssinatura recuperarInformacoesAssinatura(String localizacaoArquivo) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
        // Shows the progress window and lets the validator compute the file hash, since there is
        // no stored hash to compare against here. Returns null when the file has no signature.
        DadosAssinatura resultado = recuperarInformacoesAssinatura(localizacaoArquivo, true, true);
        return resultado;
    }

    // Keeps the progress window but turns off hash calculation in the validator. The hash check is
    // done afterwards against the hash kept on the given escrituracaoFiscal.
    public DadosAssinatura recuperarInformacoesAssinatura(String localizacaoArquivo, EscrituracaoFiscal escrituracaoFiscal)
            throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
        DadosAssinatura resultado = recuperarInformacoesAssinatura(localizacaoArquivo, true, false);
        validaHashEscrituracaoAssinatura(escrituracaoFiscal, resultado);
        return resultado;
    }

    /**
     * Verifica se o hash da escrituração confere com a assinatura
     * @param escrituracaoFiscal
     * @param assinatura
     */
    private void validaHashEscrituracaoAssinatura(EscrituracaoFiscal escrituracaoFiscal, DadosAssinatura assinatura) {
        // Se o hash da escrituração não conferir com a assinatura, o conteúdo foi adulterado.
        IFachadaAssinatura fachadaAssinatura = new FachadaAssinatura();
        // A null result, meaning an unsigned file, is left as is. The stored hash is converted to
        // bytes and checked by the signature facade against the bytes taken from the signature.
        // Only a failed check changes the flag, so the true set in criarAssinatura survives a
        // match.
        if ((assinatura != null) && (!fachadaAssinatura.validarHash(UtilitarioHash.getHashBytes(escrituracaoFiscal.getHashArquivo()), assinatura.getBytesAssinatura()))) {
            assinatura.setAssinaturaHashOK(false);
        }
    }

    /**
     * Cria uma assinatura a partir de uma validação
     * @param validacao
     * @param tamanhoArquivoOriginal
     * @return
     * @throws ExcecaoAssinatura
     */
    private DadosAssinatura criarAssinatura(ValidacaoAssinatura validacao, long tamanhoArquivoOriginal) throws ExcecaoAssinatura {
        DadosAssinatura dadosAssinatura = new DadosAssinatura();
        // Starts as true. It is lowered later only by the validator's hash error text or by
        // validaHashEscrituracaoAssinatura.
        dadosAssinatura.setAssinaturaHashOK(true);
        dadosAssinatura.setAssinaturaOK(validacao.isAssinaturaValida());
        // getMensagemOriginal feeds both the formatted hash text and the raw bytes kept for the
        // later hash comparison.
        dadosAssinatura.setHashArquivo(UtilitarioHash.formataHash(validacao.getMensagemOriginal()));
        dadosAssinatura.setTamanhoArquivoOriginal(tamanhoArquivoOriginal);
        dadosAssinatura.setBytesAssinatura(validacao.getMensagemOriginal());
        dadosAssinatura.setDescricaoErro(validacao.getDescricaoErro());

        Assinatura assinatura = validacao.getAssinatura();

        // Without an Assinatura object only the validation outcome, hash, size and error text are
        // filled; positions, certificate fields and signer attributes stay unset.
        if (assinatura == null) {
            return dadosAssinatura;
        }

        // Offsets of the signature inside the file as reported by the validator; the start offset
        // is also what calculaTamanhoArquivoOriginal relies on.
        dadosAssinatura.setInicioNoArquivo(assinatura.getPosicaoInicio());
        dadosAssinatura.setFimNoArquivo(assinatura.getPosicaoFim());

        Certificado certificado = assinatura.getCertificado();

        if (certificado != null) {
            dadosAssinatura.setNomeSignatarioCertificado(certificado.getNome());
            dadosAssinatura.setTipoCertificado(descreverTipoCertificado(certificado.getTipo()));

            // For a natural person the CPF serves as the identifier. Any other type uses the CNPJ
            // as the identifier, while the responsible CPF is still read from the certificate.
            if (TipoCertificado.PESSOA_FISICA.equals(certificado.getTipo())) {
                dadosAssinatura.setIdentificador(certificado.getCpf());
                dadosAssinatura.setCpfResponsavel(certificado.getCpf());
            } else {
                dadosAssinatura.setIdentificador(certificado.getCnpj());
                dadosAssinatura.setCpfResponsavel(certificado.getCpf());
            }

            dadosAssinatura.setNumeroSerieCertificado(certificado.getNumeroDeSerie());
            dadosAssinatura.setValidade(getPeriodoValidadeFormatado(certificado));
            dadosAssinatura.setAutoridadeCertificadoEmissora(certificado.getEmissora());
            dadosAssinatura.setDataNascimento(formatarDataNascimento(certificado.getDataNascimento()));
        }

        // The hash flag is lowered here only when the signature is invalid and the validator's
        // error text matches this exact message. Any other error leaves assinaturaHashOK true and
        // is reported only through assinaturaOK and descricaoErro.
        if (!validacao.isAssinaturaValida() && validacao.getDescricaoErro().equals("Hash do arquivo nao bate com assinatura")) {
            dadosAssinatura.setAssinaturaHashOK(false);
        }

        // Signer attributes are looked up by the identifier key below. The stored value is cast to
        // a DER octet string, and when it is absent dadosDaEscrituracaoNaAssinatura stays unset.
        Hashtable atributosDoAssinante = assinatura.getAtributosAssinante();

        if(atributosDoAssinante!=null && atributosDoAssinante.size()>0){
            DEROctetString valor = (DEROctetString)atributosDoAssinante.get("1.3.6.1.4.1.311.88.2.2");
            if(valor!=null){
                String dadosDaEscrituracao=null;
                try {
       // "UnicodeLittleUnmarked" is the Java charset name for UTF-16 little-endian without a
       // byte-order mark, so the octets are read as two bytes per character.
       dadosDaEscrituracao = new String(valor.getOctets(),"UnicodeLittleUnmarked");
                } catch (UnsupportedEncodingException e) {
                    // An unsupported charset surfaces as the internal-system error built by
                    // FabricaExcecao.
                    throw FabricaExcecao.getExcecaoErroInternoSistema(e);
                }
                DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura = new DadosDaEscrituracaoNaAssinatura(dadosDaEscrituracao);
                dadosAssinatura.setDadosDaEscrituracaoNaAssinatura(dadosDaEscrituracaoNaAssinatura);
            }
        }

        return dadosAssinatura;
    }

    private String formatarDataNascimento(Date dataNascimento) {
        return String.format(FORMATO_DATA_NASCIMENTO, dataNascimento);
    }

    /**
     * Calcula o tamanho do arquivo sem a assinatura
     * @param localizacaoArquivo
     * @param validacoes
     * @return
     */
    private long calculaTamanhoArquivoOriginal(String localizacaoArquivo, List<ValidacaoAssinatura> validacoes) {
        // Uses only the first validation: its start position minus the length of its opening tag.
        // For example, a signature starting at position 1000 with a 20-character tag gives an
        // original size of 980. With no validations, the whole file length on disk is used.
        if (validacoes.size() > 0) {
            // O tamanho original é obtido subtraindo do início da assinatura o tamanho da tag de início da assinatura
            return (validacoes.get(0).getAssinatura().getPosicaoInicio() - validacoes.get(0).getAssinatura().getTag().length());
        } else {
            // O tamanho original é o mesmo que o total, porque não há assinatura
            return new File(localizacaoArquivo).length();
        }
    }

    /**
     * Verifica a integridade entre o arquivo e o hash da escrituracao do arquivo armazenada na assinatura
     */
    public boolean verificaIntegridadeAssinaturaComEscrituracaoNoBanco(final EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoAssinatura,
            ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
        // A null result means the file has no signature, which counts as intact and yields true.
        // Otherwise the flag set by the hash comparison decides.
        DadosAssinatura dadosAssinaturas = recuperarInformacoesAssinatura(escrituracaoFiscal
                                                        .getLocalizacaoArquivo(), escrituracaoFiscal);
        if (dadosAssinaturas != null) {
            return dadosAssinaturas.isAssinaturaHashOK();
        }
        return true;
    }

    public long getTamanhoArquivoOriginal(EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura, ExcecaoArquivo {
        final DadosAssinatura dadosAssinatura = recuperarInformacoesAssinatura(escrituracaoFiscal.getLocalizacaoArquivo(), escrituracaoFiscal);
        if (dadosAssinatura != null) {
            return dadosAssinatura.getTamanhoArquivoOriginal();
        }
        // For an unsigned file, the full length on disk is the original size.
        return new File(escrituracaoFiscal.getLocalizacaoArquivo()).length();
    }

    /**
     * Metodo que encorpora a leitura das assinaturas
     * @param localizacaoArquivo do arquivo
     * @param mostrarProgresso se mostra ou não a janela de progresso
     * @param calcularHash se calcula ou não o hash do arquivo
     * @return dados da primeira assinatura, ou null se não houver assinaturas.
     * @throws ExcecaoAssinatura
     * @throws ExcecaoProcessoCanceladoOuFechado
     * @throws ExcecaoArquivo
     */
    private DadosAssinatura recuperarInformacoesAssinatura(String localizacaoArquivo, boolean mostrarProgresso, boolean calcularHash)
            throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {

        // Stays null when the validator finds no signature, and callers treat that null as an
        // unsigned file.
        DadosAssinatura assinatura = null;

        // Fails fast with the not-found message formatted with the path, before any validator is
        // built.
        if (!new File(localizacaoArquivo).exists()) {
            throw new ExcecaoArquivo(String.format(MensagensSistema.MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO.getMensagem(), localizacaoArquivo));
        }
        // Se este flag eh falso eh porque nao queremos mostrar a barra de progresso durante a validacao

        ValidadorAssinaturaLRTT validador = new ValidadorAssinaturaLRTT(mostrarProgresso, calcularHash);
        // The platform's main window is passed as the parent for the validator's progress display.
        List<ValidacaoAssinatura> validacoes = validador.validarAssinaturas(localizacaoArquivo, PlataformaPPGD.getPlataforma().getJanelaPrincipal());

        // Computed before the null check on validacoes and passed into criarAssinatura for the
        // first signature.
        long tamanhoArquivoOriginal = calculaTamanhoArquivoOriginal(localizacaoArquivo, validacoes);
        if(validacoes != null && validacoes.size() > 0) {
            assinatura = criarAssinatura(validacoes.get(0), tamanhoArquivoOriginal);
            // More than one signature is rejected: the first is mapped, but the exception is
            // thrown instead of returning it.
            if(validacoes.size() > 1) {
                throw new ExcecaoAssinatura(MensagensSistema.MSG_ARQUIVO_MAIS_DE_UMA_ASSINATURA.getMensagem());
            }
        }
        return assinatura;
    }

    // Runs the one-argument reader on a fixed path and prints the stack trace of any of the three
    // checked exceptions.
    public static void main(String[] args) {
        try {
            new ControleRecuperarDadosAssinaturaV1().recuperarInformacoesAssinatura("/home/usuario/000OIETESTES/EXEMPLO2016_SOIE.txt");
        } catch (ExcecaoArquivo e) {
            e.printStackTrace();
        } catch (ExcecaoAssinatura e) {
            e.printStackTrace();
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            e.printStackTrace();
        }
    }
}
