/*
 * Builds a version 2.0 SPED Contabil request for either authentication or substitution of a
 * bookkeeping, turns it into XML with JAXB, and writes it to a ".rqr" file next to the bookkeeping
 * file. It then stores the SHA-1 hash of that written file on the Escrituracao and persists it.
 * Each public entry point first casts the generic interaction object to its V2 subtype and builds
 * the JAXB tree in the matching obterDataType method. It then stores the request path in
 * base-class state, and gerarRequerimento later reads that path back. The annotations register the
 * class as a singleton for service version 2, used by layout module version 2 only.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.V2;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.comum.xml.jaxb.JaxbUtil;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumUF;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleXmlBinding;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.GeradorArquivoXMLRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.ControleGerenciarRequerimentoBase;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.IControleGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2.IInteracaoGerenciarRequerimentoAutenticacaoV2;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2.IInteracaoGerenciarRequerimentoSubstituicaoV2;
import br.gov.tordetra.sped.contabilpva.requerimento2_0.DadosRequerimentoType2_0;
import br.gov.tordetra.sped.contabilpva.requerimento2_0.DocumentoSPEDContabilType2_0;
import br.gov.tordetra.sped.contabilpva.requerimento2_0.IdArqType2_0;
import br.gov.tordetra.sped.contabilpva.requerimento2_0.IdEscrituracaoType2_0;
import br.gov.tordetra.sped.contabilpva.requerimento2_0.RequerimentoType2_0;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.FormaEscrituracaoType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.UfType;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.io.File;
import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Document;

/**
 * Classe Controle cuja funcionalidade é gerar o arquivo de requerimento
 * para requerimento de autenticacao e de substituicao de escrituracao.
 */

@VersaoModuloQueUtilizaServico(
  idModulo = "MODULO_LEIAUTE_ESCRITURACAO",
  versaoInicial = 2,
  versaoFinal = 2)
@VersaoServico(
  interfaceServico = IControleGerenciarRequerimento.class,
  versao = 2,
  singleton = true)
public class ControleGerenciarRequerimentoV2 extends ControleGerenciarRequerimentoBase implements IControleGerenciarRequerimento {

    /**
     * Método para Gerar o requerimento de Autenticacao.
     *
     * @param escrituracao                    dados da Escrituração a ser autenticada
     * @param interfaceGerenciarRequerimento  interface gráfica de interação com o usuario.
     * @throws ExcecaoLeituraTabelaExterna
     */
    @Override
    public void gerarRequerimentoAutenticacao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        System.out.println("Requerimento de autenticação V2");
        // The interaction object must be an IInteracaoGerenciarRequerimentoAutenticacaoV2, or the
        // cast inside obterDataTypeAutenticacao throws ClassCastException. The document tree is
        // fully built before any file path is chosen or any file is touched.
        DocumentoSPEDContabilType2_0 dataType = obterDataTypeAutenticacao(escrituracao, interfaceGerenciarRequerimento);

        // The path keeps the bookkeeping file's location but takes the ".rqr" extension. It is
        // kept in base-class state, which gerarRequerimento reads through getCaminhoRequerimento,
        // so it must be set before that call.
        setCaminhoRequerimento(ControleArquivos.getSingleton().getNomeArquivo(
                    escrituracao.getLocalizacaoArquivo(), ".rqr"));

        // Writing, hashing and persisting all happen here, shared with the substitution flow.
        gerarRequerimento(escrituracao, dataType);
    }

    /**
     * Método para Gerar o requerimento de substituição.
     *
     * @param escrituracao                    dados da Escrituração a ser autenticada
     * @param interfaceGerenciarRequerimento  interface gráfica de interação com o usuario.
     * @throws ExcecaoLeituraTabelaExterna
     */
    @Override
    public void gerarRequerimentoSubstituicao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        System.out.println("Requerimento de substituicao V2");
        // The interaction object must be an IInteracaoGerenciarRequerimentoSubstituicaoV2, or the
        // cast in obterDataTypeSubstituicao fails.
        DocumentoSPEDContabilType2_0 dataType = obterDataTypeSubstituicao(escrituracao, interfaceGerenciarRequerimento);

        // Same ".rqr" path rule as authentication, so both kinds of request for one bookkeeping
        // file go to the same path.
        setCaminhoRequerimento(ControleArquivos.getSingleton().getNomeArquivo(
                escrituracao.getLocalizacaoArquivo(), ".rqr"));

        gerarRequerimento(escrituracao, dataType);
    }

    /**
     * Order matters here: marshal to a DOM, check the target is writable, write the XML, hash the
     * written file, then update the database. Serialization and XML errors are logged and rethrown
     * as request exceptions with an empty detail. Database errors are only logged and the method
     * returns normally, leaving the file written and the hash set on the in-memory object.
     */
    private void gerarRequerimento(Escrituracao escrituracao, DocumentoSPEDContabilType2_0 dataType){
        Arquivo arquivoDeRequerimento = null;
        try {
            //Obtém o documento XML para gravação no arquivo.
            Document requerimentoDocument = JaxbUtil.marshall(ControleXmlBinding.obterUnicaInstancia().getPacoteJaxb(
                    "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento",
                    "2.0"), dataType);

            // One Arquivo object serves both the writability check before writing and the hash
            // computation after writing.
            arquivoDeRequerimento = new Arquivo(getCaminhoRequerimento());

            // A non-writable target is turned into ExcecaoManipulacaoArquivo, so it reaches the
            // handler that reports the folder to the user.
            if(!arquivoDeRequerimento.podeEscrever()) {
                throw new ExcecaoManipulacaoArquivo();
            }

            GeradorArquivoXMLRequerimento.gerarArquivoXML(getCaminhoRequerimento(), requerimentoDocument);

            // The hash must be taken after gerarArquivoXML, because it covers the file exactly as
            // written.
            escrituracao.setHashRequerimento(UtilitarioHash.geraHashSHA1(arquivoDeRequerimento));
            // Persists the new hash through the master DAO factory; a failure here lands in the
            // ExcecaoBanco handler.
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);

        } catch (ExcecaoSerializacaoXml e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR.getMensagem(), ""), e);
        } catch (ExcecaoManipulacaoXML e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR.getMensagem(), ""), e);
        } catch (ExcecaoBanco e) {
            // No exception is rethrown here, so callers see success even when the hash was not
            // saved.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        } catch (ExcecaoManipulacaoArquivo e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            String caminho = arquivoDeRequerimento.getPath();
            // The message shows only the parent folder. For example, a path ending in
            // File.separator + "livro.rqr" loses that last part; an empty path yields "".
            caminho = Campo.verificaVazio(caminho) ? "" : caminho.substring(0, caminho.lastIndexOf(File.separator));
            throw FabricaExcecao.getExcecaoRequerimento(String.format(MensagensSistema.MSG_REQUERIMENTO_IMPOSSIVEL_GERAR.getMensagem(), caminho), e);
        }
    }
    
    /**
     * Fills identification, file and request data for an authentication request. It reads both the
     * Escrituracao and answers given through the V2 authentication interaction.
     */
    private DocumentoSPEDContabilType2_0 obterDataTypeAutenticacao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        IInteracaoGerenciarRequerimentoAutenticacaoV2 interfaceRequerimento = (IInteracaoGerenciarRequerimentoAutenticacaoV2) interfaceGerenciarRequerimento;
        
        // The UF sigla comes from the NIRE and drives three things: the addressee text, the UfType
        // element, and the MG rule that omits payment data.
        String siglaUF = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire());
        // DF uses its description alone. Any other UF becomes "Estado " + preposition + " " +
        // description, taken from EnumUF.
        String uf = siglaUF.equalsIgnoreCase("DF")?EnumUF.DF.getDescricao():"Estado "+EnumUF.getUF(siglaUF).getPreposicao()+" "+EnumUF.getUF(siglaUF).getDescricao();

        DocumentoSPEDContabilType2_0 docSpedType = new DocumentoSPEDContabilType2_0();
        RequerimentoType2_0 requerimentoType = new RequerimentoType2_0();
        DadosRequerimentoType2_0 dadosRequerimentoType = new DadosRequerimentoType2_0();
        IdArqType2_0 idArqType = new IdArqType2_0();
        IdEscrituracaoType2_0 idEscType = new IdEscrituracaoType2_0();

        //LivrSubs
        idEscType.setLivrSubs("nao");
        // LivrSubs starts as "nao" and becomes "sim" only when the user marked the book as a
        // substitute.
        if (interfaceRequerimento.getIsLivroSubstituto()) {
            idEscType.setLivrSubs("sim");
        }

        // SubstitutoLivroSemNire depends only on the bookkeeping purpose, not on the user's
        // substitute flag.
        if (escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_SEM_NIRE)) {
            idEscType.setSubstitutoLivroSemNire("sim");
        } else {
             idEscType.setSubstitutoLivroSemNire("nao");
        }

        //MotSubs
        if (!interfaceRequerimento.getMotivoSubstituicao().equalsIgnoreCase("Selecione o motivo....") ){
            // The combo placeholder text is compared case-insensitively, so MotSubs is set only
            // when a real motive was chosen.
            idEscType.setMotSubs(interfaceRequerimento.getMotivoSubstituicao());
        }
        //CNPJ
        idEscType.setCnpj(escrituracao.getCnpj());        
        //IndEsc
        idEscType.setIndEsc(FormaEscrituracaoType.fromValue(escrituracao.getFormaEscrituracao().getCodigo()));
        //NatLiv
        idEscType.setNatLiv(escrituracao.getNaturezaLivro());
        //NIRE
        idEscType.setNire(escrituracao.getNire());
        //Nome
        idEscType.setNome(escrituracao.getNomeContribuinte());
        //NumOrd
        idEscType.setNumOrd(new BigInteger(escrituracao.getNumeroLivro()));

        // One GregorianCalendar is reused for both dates; each newXMLGregorianCalendar call builds
        // a new value from the calendar's current fields. If the factory cannot be created, the
        // error is only logged and DtIni and DtFin stay unset.
        try {
            DatatypeFactory dtFactory = DatatypeFactory.newInstance();
            GregorianCalendar gc = (GregorianCalendar)GregorianCalendar.getInstance();
            //DtIni
            gc.setTime(escrituracao.getDataInicial());
            idEscType.setDtIni(dtFactory.newXMLGregorianCalendar(gc));

            //DtFin
            gc.setTime(escrituracao.getDataFinal());
            idEscType.setDtFin(dtFactory.newXMLGregorianCalendar(gc));

        } catch (DatatypeConfigurationException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        //UF
        idEscType.setUf(UfType.valueOf(siglaUF));

        requerimentoType.setIdEsc(idEscType);

        //Id Arquivo
        idArqType.setHash(escrituracao.getHashArquivoSemAssinatura());
        // "aut" marks the file id as an authentication request; the substitution flow uses "sub".
        idArqType.setTipo("aut");
        requerimentoType.setIdArq(idArqType);
        requerimentoType.setId("requerimento");

        //Destinatario
        dadosRequerimentoType.setDestinatario("Sr. Presidente da Junta Comercial do " + uf);
        // Place and date come from the user's input; the date string is converted by Formatador.
        dadosRequerimentoType.setLocal(interfaceRequerimento.getLocal());
        dadosRequerimentoType.setData(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getData()));

        // The request wording depends on the substitute flag. The substitute wording embeds the
        // chosen motive text word for word.
        if (!interfaceRequerimento.getIsLivroSubstituto()) {
            dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) \u00e0 Vossa Senhoria a autentica\u00e7\u00e3o do livro a seguir especificado:");
        } else {
            dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) \u00e0 Vossa Senhoria a autentica\u00e7\u00e3o do livro a seguir especificado, por motivo de " + interfaceRequerimento.getMotivoSubstituicao() + " do livro com as mesmas caracter\u00edsticas, j\u00e1 autenticado por Junta Comercial:");
        }

        requerimentoType.setDadosRequerimento(dadosRequerimentoType);
        requerimentoType.setVersao("2.0");

        //IdDocArrec (numero da guia)
        if (!siglaUF.equals("MG")) {
            // For MG no collection document number is set; every other UF gets the user's guide
            // number.
            requerimentoType.setIdDocArrec(interfaceRequerimento.getDocumentoArrecadacao());
        }

        //DataPagamento
        if (!siglaUF.equals("MG")) {
            // The payment date follows the same MG exclusion as the guide number, so both are
            // present or both absent.
            requerimentoType.setDataPagamento(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getDataPagamento()));
        }
        
        //ID
        requerimentoType.setId("requerimento");
        
        // The request is wrapped in the DocumentoSPEDContabil root that gerarRequerimento
        // marshals.
        docSpedType.setRequerimento(requerimentoType);
        
        return docSpedType;
    }

    /**
     * Builds a substitution request. It shares the identification fields with authentication, but
     * LivrSubs is always "nao" and it adds the substituted receipt, check digit and, when needed,
     * the replaced NIRE.
     */
    private DocumentoSPEDContabilType2_0 obterDataTypeSubstituicao(Escrituracao escrituracao, IInteracaoGerenciarRequerimento interfaceGerenciarRequerimento) throws ExcecaoLeituraTabelaExterna {
        IInteracaoGerenciarRequerimentoSubstituicaoV2 interfaceRequerimento = (IInteracaoGerenciarRequerimentoSubstituicaoV2) interfaceGerenciarRequerimento;        
        // The UF derivation matches the authentication flow and feeds the same addressee text,
        // UfType and MG rule.
        String siglaUF = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire());
        String uf = siglaUF.equalsIgnoreCase("DF")?EnumUF.DF.getDescricao():"Estado "+EnumUF.getUF(siglaUF).getPreposicao()+" "+EnumUF.getUF(siglaUF).getDescricao();

        DocumentoSPEDContabilType2_0 docSpedType = new DocumentoSPEDContabilType2_0();
        RequerimentoType2_0 requerimentoType = new RequerimentoType2_0();
        DadosRequerimentoType2_0 dadosRequerimentoType = new DadosRequerimentoType2_0();
        IdArqType2_0 idArqType = new IdArqType2_0();
        IdEscrituracaoType2_0 idEscType = new IdEscrituracaoType2_0();

        //LivrSubs
        idEscType.setLivrSubs("nao");

        //CNPJ
        idEscType.setCnpj(escrituracao.getCnpj());

        //IndEsc
        idEscType.setIndEsc(FormaEscrituracaoType.fromValue(escrituracao.getFormaEscrituracao().getCodigo()));

        //NatLiv
        idEscType.setNatLiv(escrituracao.getNaturezaLivro());

        //NIRE
        idEscType.setNire(escrituracao.getNire());

        //Nome
        idEscType.setNome(escrituracao.getNomeContribuinte());

        //NumOrd
        idEscType.setNumOrd(new BigInteger(escrituracao.getNumeroLivro()));

        // As in authentication, SubstitutoLivroSemNire is "sim" only for the SUBSTITUTA_SEM_NIRE
        // purpose.
        if (escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_SEM_NIRE)) {
            idEscType.setSubstitutoLivroSemNire("sim");
        } else {
            idEscType.setSubstitutoLivroSemNire("nao");
        }

        // Same calendar handling as authentication: a factory failure is logged and leaves both
        // dates unset.
        try {
            DatatypeFactory dtFactory = DatatypeFactory.newInstance();
            GregorianCalendar gc = (GregorianCalendar)GregorianCalendar.getInstance();
            //DtIni
            gc.setTime(escrituracao.getDataInicial());
            idEscType.setDtIni(dtFactory.newXMLGregorianCalendar(gc));

            //DtFin
            gc.setTime(escrituracao.getDataFinal());
            idEscType.setDtFin(dtFactory.newXMLGregorianCalendar(gc));

        } catch (DatatypeConfigurationException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        idEscType.setUf(UfType.valueOf(siglaUF));

        // The replaced NIRE is read from the user only when the purpose is SUBSTITUTA_TROCA_NIRE;
        // otherwise the element stays unset.
        if (escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_TROCA_NIRE)) {
            idEscType.setNireSubstituido(interfaceRequerimento.getNireSubstituido());
        }

        requerimentoType.setIdEsc(idEscType);

        //Id Arquivo
        idArqType.setHash(escrituracao.getHashArquivoSemAssinatura());
        // "sub" marks the file id as a substitution request.
        idArqType.setTipo("sub");
        requerimentoType.setIdArq(idArqType);
        requerimentoType.setId("requerimento");

        //Destinatario
        dadosRequerimentoType.setDestinatario("Sr. Presidente da Junta Comercial do " + uf);
        dadosRequerimentoType.setLocal(interfaceRequerimento.getLocal());
        dadosRequerimentoType.setData(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getData()));
        // The wording is fixed here, unlike authentication, because substitution has no motive
        // selection.
        dadosRequerimentoType.setPedido("O(s) abaixo assinado(s) requer(em) \u00e0 Vossa Senhoria a autentica\u00e7\u00e3o do livro a seguir especificado, em substitui\u00e7\u00e3o ao anteriormente enviado conforme identifica\u00e7\u00e3o mencionada:");

        requerimentoType.setDadosRequerimento(dadosRequerimentoType);
        // HashSub holds the receipt number the user gave for the book being replaced, and Dv holds
        // its check digit.
        requerimentoType.setHashSub(interfaceRequerimento.getNumeroReciboLivroSubstituido());
        requerimentoType.setDv(interfaceRequerimento.getDvReciboSubstituido());
        requerimentoType.setVersao("2.0");

        //IdDocArrec (numero da guia)
        if (!siglaUF.equals("MG")) {
            // Outside MG the guide id comes from the substitution interaction's
            // getIdGuiaRecolhimento. The authentication interaction exposes the same value through
            // a different getter.
            requerimentoType.setIdDocArrec(interfaceRequerimento.getIdGuiaRecolhimento());
        }

        //DataPagamento
        if (!siglaUF.equals("MG")) {
            // The payment date is converted from the user's string and, like the guide id, is
            // skipped for MG.
            requerimentoType.setDataPagamento(Formatador.stringParaXMLGregorianCalendar(interfaceRequerimento.getDataPagtoGuiaRecolhimento()));
        }

        // ID
        requerimentoType.setId("requerimento");
        
        // The same root wrapping as authentication, ready for gerarRequerimento to marshal.
        docSpedType.setRequerimento(requerimentoType);
        
        return docSpedType;
    }

}
