/*
 * Builds the metadata object that goes with a bookkeeping transmission. It reads records 0000,
 * 0010, C040, 9900 and Y720 through the persistence opened for the bookkeeping, and rejects files
 * whose layout version does not match the descriptor in force for the period. The remaining static
 * helpers render an HTML warning table for a multiple rectification, a CNPJ mask and a date range,
 * and dump metadata to the console. The methods share no state, and each record iterator is closed
 * after it is read.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.TabelaExternaMetadados;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ValidacaoMetadados;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCabecalhoArquivoInvalido;
import br.gov.tordetra.comum.hash.UtilCRC;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.DadosMulta;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.EcfRetificacaoMultiplaTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.HashEcdTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.MetadadosTransmissao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.Reg9900Transmissao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TransmissaoHelper {

	/**
     * Versão do formato dos metadados da transmissão.
     */
    private static final int VERSAO_METADADOS_TRANSMISSAO = 1;

    /**
     * When recuperarRecibo is true, only header data is filled: external tables become an empty
     * list, the layout check is skipped, and records 0010, C040, 9900 and Y720 are never read.
     * Otherwise everything is filled, and a layout mismatch throws
     * ExcecaoCabecalhoArquivoInvalido. Non-numeric values in numeric 0000 fields surface as
     * NumberFormatException from Integer.valueOf.
     */
    public static MetadadosTransmissao obterMetadadosTransmissao(Escrituracao escrituracao, boolean recuperarRecibo)
            throws ExcecaoBanco, ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

        MetadadosTransmissao metadados = new MetadadosTransmissao();
        IPersistencia persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
        // Register 0000 is fetched once and reused for the header fields, the layout check, the
        // previous receipt number and the fine base.
        Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(
                escrituracao.getDescritor().getMetadadosRegistro("0000"), Collections.emptyList());

        metadados.setVersao(VERSAO_METADADOS_TRANSMISSAO);
        metadados.setIndicadorRecuperacaoRecibo(recuperarRecibo ? "S" : "N");
        metadados.setIndicadorValidacaoAvisos("S");
        metadados.setHashEscrituracao(escrituracao.getHashArquivoSemAssinatura());
        // The check digit is derived from the same unsigned-file hash stored just above, so both
        // always describe the same content.
        metadados.setDvRecibo(Formatador.calculaDV(escrituracao.getHashArquivoSemAssinatura()));
        metadados.setCodSCP(escrituracao.getCodScp());
        metadados.setDataInicio(escrituracao.getDataInicial());
        metadados.setDataFim(escrituracao.getDataFinal());
        
        String versao = VersaoAplicativo.getVersaoProduto();
        
        if (StringUtils.countMatches(versao, ".") == 3) {
        	versao = versao.substring(0, versao.lastIndexOf("."));
        }
        
        metadados.setVersaoPva(versao);

        if (!recuperarRecibo) {
            metadados.setTabelasExternas(
                    ValidacaoMetadados.obterObjeto(escrituracao.getMetadadosValidacao()).getTabelasExternas());
        } else {
            List<TabelaExternaMetadados> lista = new ArrayList<TabelaExternaMetadados>();
            metadados.setTabelasExternas(lista);
        }

        // Combines the descriptor id and the descriptor version used in validation, e.g. id "9000"
        // with version 3 gives "9000.3".
        metadados.setVersaoXml(escrituracao.getDescritor().getId() + "." + escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
        metadados.setIndSitIniPer(Integer.valueOf(reg0000.getCampo("IND_SIT_INI_PER").getValor()));
        String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
        metadados.setSituacaoEspecial(Integer.valueOf(sitEspecial));
        metadados.setTipEcf(Integer.valueOf(reg0000.getCampo("TIP_ECF").getValor()));
        int codVer = Integer.valueOf(reg0000.getCampo("COD_VER").getValor());
        // Integer division keeps the thousands of the descriptor id, e.g. "9000" gives 9, which is
        // then compared with COD_VER from register 0000.
        int leiauteDescritor = Integer.parseInt(escrituracao.getDescritor().getId())/1000;
        String dtFin = reg0000.getCampo("DT_FIN").getValor();        
        Date dtFinPesquisa = UtilData.converterDataSped2Date(dtFin);
        
        // When SIT_ESPECIAL is filled and is not 0, 7, 8 or 9, and DT_FIN has the eight-character
        // DDMMYYYY form, the descriptor lookup uses the same day and month one year earlier. 29
        // February is moved to 28 February because the year before a leap year is never a leap
        // year.
        if (sitEspecial != null && !sitEspecial.equals("") && !sitEspecial.matches("0|7|8|9") && dtFin.length()==8) {
			String anoDtFin = String.valueOf((UtilData.pegaAno(dtFin)-1));
			String diaMes = dtFin.substring(0, 4);
			if (diaMes.equals("2902")) {
				diaMes = "2802";
			}
			dtFinPesquisa = UtilData.converterDataSped2Date(diaMes+anoDtFin);
        }
        // The descriptor in force is chosen by the (possibly shifted) final date, not by the
        // descriptor the file was validated with.
        DescritorEscrituracao descritorVigente = EnumXmlDescritorEscrituracao.get(dtFinPesquisa).getDescritorVigente();
        int versaoVigente = escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente(); 
        // Rejects a transmission when COD_VER differs from the descriptor's thousands, when the
        // descriptor in force has another id, or when the id matches but the version in force
        // differs from the version used in validation.
        if (!recuperarRecibo && 
        		( (codVer != leiauteDescritor) 
        				||  
        		  (!StringUtils.equals(descritorVigente.getId(), escrituracao.getDescritor().getId())) 
        				|| 
        		  (StringUtils.equals(descritorVigente.getId(), escrituracao.getDescritor().getId()) && versaoVigente != escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao()) 	
        		)
        
        		) {
            throw new ExcecaoCabecalhoArquivoInvalido(MensagensSistema.MSG_DIVERGENCIA_DESCRITOR_LEIAUTE.getMensagem());
        }

        String numRecCampo = reg0000.getCampo("NUM_REC").getValor();
        String numRecAnterior = numRecCampo;
        // NUM_REC is cut to its first 40 characters; shorter, empty or null values are sent as
        // they are.
        if (numRecCampo != null && !numRecCampo.isEmpty() && numRecCampo.length() >= 40) {
            numRecAnterior = numRecCampo.substring(0, 40);
        }
        
        metadados.setNroReciboAnterior(numRecAnterior);

        if (!recuperarRecibo) {
    
        	// Register 0010 is needed both for the tax-form fields below and as input to the fine
        	// base calculation.
        	Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro(
                    escrituracao.getDescritor().getMetadadosRegistro("0010"), Collections.emptyList());

            metadados.setHashEcfAnterior(reg0010.getCampo("HASH_ECF_ANTERIOR").getValor());
            metadados.setFormaTrib(reg0010.getCampo("FORMA_TRIB").getValor());
            metadados.setFormaTribPer(reg0010.getCampo("FORMA_TRIB_PER").getValor());
            metadados.setTipEscPre(reg0010.getCampo("TIP_ESC_PRE").getValor());

            IIteradorRegistro C040Regs = persistencia.getRegistroDAO().selecionar(
                    escrituracao.getDescritor().getMetadadosRegistro("C040"), Collections.emptyList());

            List<HashEcdTransmissao> listaHashEcds = new ArrayList<HashEcdTransmissao>();
            HashEcdTransmissao h;
            // Each C040 record becomes one HashEcdTransmissao, with its dates converted by
            // Formatador, kept in the order the iterator returns them.
            for (Registro reg : C040Regs) {
                h = new HashEcdTransmissao();
                h.setDtIni(Formatador.strDataDDMMYYYYParaString(reg.getCampo("DT_INI").getValor()));
                h.setDtFin(Formatador.strDataDDMMYYYYParaString(reg.getCampo("DT_FIN").getValor()));
                h.setHash(reg.getCampo("HASH_ECD").getValor());
                listaHashEcds.add(h);
            }
            C040Regs.fechar();

            metadados.setHashEcds(listaHashEcds);

            metadados.setRetificadoraTributacao(reg0000.getCampo("RETIFICADORA").getValor());

            // The CRC is calculated over a one-element array holding the same hash used for the
            // check digit.
            metadados.setHashArquivoCRC(UtilCRC.calcularCrc(new String[]{escrituracao.getHashArquivoSemAssinatura()}));

            // 9900 records are sent only for descriptor ids above 7000, so "7000" is skipped while
            // "8000" is included. A non-numeric QTD_REG_BLC throws NumberFormatException from
            // Long.parseLong.
            if (Integer.parseInt(escrituracao.getDescritor().getId()) > 7000) {
                IIteradorRegistro regs9900 = persistencia.getRegistroDAO().selecionar(
                        escrituracao.getDescritor().getMetadadosRegistro("9900"), Collections.emptyList());

                List<Reg9900Transmissao> listaRegs9900 = new ArrayList<Reg9900Transmissao>();
                Reg9900Transmissao r;
                for (Registro reg : regs9900) {
                    r = new Reg9900Transmissao();
                    r.setRegBlc(reg.getCampo("REG_BLC").getValor());
                    r.setQtdRegBlc(Long.parseLong(reg.getCampo("QTD_REG_BLC").getValor()));
                    r.setVersao(reg.getCampo("VERSAO").getValor());
                    r.setIdTabelaDin(reg.getCampo("ID_TAB_DIN").getValor());
                    listaRegs9900.add(r);
                }
                regs9900.fechar();

                metadados.setRegs9900(listaRegs9900);
            }

            // The calculator receives the open persistence before obterBaseCalculo is called with
            // the 0000 and 0010 records.
            CalculoMulta calculo = new CalculoMulta();
            calculo.setPersistencia(persistencia);
            MetadadosRegistro metadadosY720 = escrituracao.getDescritor().getMetadadosRegistro("Y720");
            // Fine data is sent only when the descriptor defines Y720. If it is defined but no
            // Y720 record exists, the five fields are set to empty strings rather than left unset.
            if (metadadosY720 != null) {
                DadosMulta dm = calculo.obterBaseCalculo(reg0000, reg0010);

                Registro regY720 = persistencia.getRegistroDAO().selecionarRegistro(
                        escrituracao.getDescritor().getMetadadosRegistro("Y720"), Collections.emptyList());
                if (regY720 != null) {
                    dm.setLucroLiquido(regY720.getCampo("LUC_LIQ").getValor());
                    // DT_LUC_LIQ is reordered from DDMMYYYY to YYYYMMDD by inverterData.
                    dm.setDataLucroLiquido(inverterData(regY720.getCampo("DT_LUC_LIQ").getValor()));
                    dm.setReceitaBruta(regY720.getCampo("REC_BRUTA").getValor());
                    dm.setIntimacao(regY720.getCampo("INTIMACAO").getValor());
                    dm.setIntAtraso(regY720.getCampo("INT_ATRASO").getValor());
                } else {
                    dm.setLucroLiquido("");
                    dm.setDataLucroLiquido("");
                    dm.setReceitaBruta("");
                    dm.setIntimacao("");
                    dm.setIntAtraso("");
                }

                metadados.setDadosMulta(dm);
            }
        }

        return metadados;
    }

    /**
     * Writes to standard output, framing the metadata's toString between start and end markers
     * that carry the given title.
     */
    public static void imprimeMetadadosNoLog(MetadadosTransmissao metadadosAImprimir, String textoTitulo) {       
        System.out.println("######### INICIO " + textoTitulo + " ################");        
        System.out.println(metadadosAImprimir.toString());        
        System.out.println("######### FIM " + textoTitulo + " ################");        
    }

    /**
     * Reorders a DDMMYYYY string into YYYYMMDD by slicing fixed positions. A null or empty value
     * gives "", and a non-empty string shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    private static String inverterData(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        return data.substring(4, 8) + data.substring(2, 4) + data.substring(0, 2);
    }

    /**
     * Produces two bold warning lines followed by a table with CNPJ, SCP and period columns and
     * one row per ECF, in list order. An empty list yields only the header row. A null SCP is
     * appended by StringBuilder as the text "null".
     */
    public static String formatarDescricaoRetificacaoMultipla(List<EcfRetificacaoMultiplaTransmissao> ecfs){

        StringBuilder sb = new StringBuilder();

        sb.append("<b><font color=\"red\">ATENÇÃO:</font> ").append("O período da ECF em transmissão está sobreposto ao período de outras ECF existentes na base.").append("</b><br>");
        sb.append("<b>").append("A transmissão desta ECF retificadora implicará que todas as ECF listadas abaixo serão retificadas.").append("</b><br><br>");
        sb.append("<html><table border = 1 style=\"height: 69px; width: 600px;\">");
        sb.append("<tr>");
        sb.append("<td style=\"text-align: center; width: 170px;\"><strong>CNPJ</strong></td>");
        sb.append("<td style=\"text-align: center; width: 170px;\"><strong>SCP</strong></td>");
        sb.append("<td style=\"text-align: center; width: 240px;\"><strong>Per&iacute;odo</strong></td>");
        sb.append("</tr>");

        for (EcfRetificacaoMultiplaTransmissao ecf : ecfs) {
            sb.append("<tr>");            
            sb.append("<td style=\"background-color: white; text-align: center; width: 170px;\">").append(formatarCnpj(ecf.getCnpj())).append("</td>");
            sb.append("<td style=\"background-color: white; text-align: center; width: 170px;\">").append(ecf.getScp()).append("</td>");
            sb.append("<td style=\"background-color: white; text-align: center; width: 240px;\">").append(formatarPeriodo(ecf.getDtIni(), ecf.getDtFim())).append("</td>");            
            sb.append("</tr>");
        }

        sb.append("</table></html>");

        return sb.toString();
    }

    public static String formatarCnpj(String cnpj) {

        if (cnpj != null) {
            // Removes every non-digit first, so masked or unmasked input gives the same result.
            // Only exactly 14 digits are reformatted, e.g. "11222333000181" becomes
            // "11.222.333/0001-81"; null or any other length gives "".
            cnpj = cnpj.replaceAll("\\D", "");
            if (cnpj.length() == 14) {
                return cnpj.replaceAll("([0-9]{2})([0-9]{3})([0-9]{3})([0-9]{4})([0-9]{2})", "$1\\.$2\\.$3/$4-$5");
            }
        }
        return "";
    }

    public static String formatarPeriodo(Date dtIni, Date dtFin) {

        // A new formatter is created on each call, producing "dd/MM/yyyy a dd/MM/yyyy". If either
        // date is null, a fixed message is returned instead.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (dtIni != null && dtFin != null) {
            return sdf.format(dtIni) + " a " + sdf.format(dtFin);            
        } else {
            return "Datas nulas !";            
        }
    }

}
