/*
 * Serves the fields of a JasperReports master report. Each record is offered as a pair of fields:
 * a "DS_" field holding its data source and a plain field holding the compiled subreport that lays
 * it out. getFieldValue serves a pair only when that record's "exibe" flag in
 * ParametrosRelatorioPastasFichas is true. Row data comes from the IDMPastasEFichas module in one
 * of two ways: either rows fetched through a getRegistro call are wrapped in a fixed-width column
 * source (10, 15, 20 or 30 columns), or dm itself is handed to a composite source along with a
 * string argument. Across calls the only state is the progress pair: registrosMarcados is fixed in
 * the constructor and registrosPercorridos rises with each DS_ field served. Protected
 * getDS_/getReg hooks let a subclass replace one record's source or design, and several of them
 * return null here; Y672 is the one record whose source depends on the DescritorEscrituracao id
 * and version.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource.DataSourceY672_5001V1;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource.DataSourceM030_M510_Tributo_C;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource.DataSourceM030_M510_Tributo_I;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe que irá conter as chamadas para os subsources de cada Bloco.
 * 
 */
public class DataSourcePastasEFichasV1 extends ProvedorReportsPastasEFichas implements IDataSourceRelatorioObservaleEcd {
	/**
	 * Data module that supplies every record's rows. Simple records call one of its getRegistro
	 * methods and wrap the result, while composite sources receive dm itself. It is assigned only
	 * after setarRegistrosMarcados has run. If it is null, any getRegistro call throws
	 * NullPointerException inside getFieldValue's try, and that exception goes to
	 * tratarExcecaoBanco.
	 */
	private IDMPastasEFichas dm;
	
	/**
	 * Starts true, and no code in this class assigns it again. Because it is protected, a subclass
	 * can set it to false and turn the whole report into empty fields.
	 */
	protected boolean exiteRegistroParaExibir = true;
	/**
	 * Denominator for the progress bar: the number of true flags whose key contains "exibe",
	 * summed by setarRegistrosMarcados. For example, if exibe0000, exibe0010 and exibeX280 are
	 * true and every other flag is false, the value is 3.
	 */
	protected int registrosMarcados = 0;
	/**
	 * Numerator for the progress bar: how many DS_ fields have been served so far. It only grows,
	 * and nothing in this class resets it, so a second fill with the same instance continues from
	 * the old count.
	 */
	protected int registrosPercorridos = 0;
	
	/**
	 * Captured once in the constructor. Every flag check in getFieldValue reads this reference
	 * live, so a flag changed after construction changes which fields resolve, even though
	 * registrosMarcados keeps its old total.
	 */
	private final ParametrosRelatorioPastasFichas paramRelat;
	
	// Descritor da escrituração, usado para escolher o layout do Y672
	protected DescritorEscrituracao descritor;

	/**
	 * Leaves the flag counting to setarRegistrosMarcados, which reads only the parameter instance
	 * and not dm, so calling it before dm is assigned is fine.
	 */
	public DataSourcePastasEFichasV1(IDMPastasEFichas dm, DescritorEscrituracao descritor) {
		// The true argument is passed to the ProvedorReportsPastasEFichas constructor, which
		// defines its meaning. Java requires the super call first, so the superclass is set up
		// before the flag counting below runs.
		super(true);
		
		// Fixes the progress bar denominator once, from the flags as they are now. Flags changed
		// after construction are not counted.
		setarRegistrosMarcados();
		
		this.dm = dm;
		// setarRegistrosMarcados and the Registro0021 branch call obterUnicaInstancia again
		// instead of using this field. Counts and checks agree only as long as that call keeps
		// returning the object stored here.
		this.paramRelat = ParametrosRelatorioPastasFichas.obterUnicaInstancia();
		
		// Only Y672 uses this: getDS_RegY672 parses its id and version, and the versioned Y672
		// source receives it as well.
		this.descritor = descritor;
	}

	/**
	 * Counts every parameter whose key contains "exibe" and is true. It adds to the existing
	 * total, so each extra call counts the same flags again.
	 */
	public void setarRegistrosMarcados() {
		// Any key containing "exibe" counts, even one no branch of getFieldValue reads. The
		// denominator can therefore be larger than the number of DS_ fields actually resolved.
		for (String chave : ParametrosRelatorioPastasFichas.obterUnicaInstancia().keySet()) {
			// contains is case-sensitive and matches anywhere in the key, so "exibeX280" counts
			// but "Exibe0000" does not. Each matching key is then looked up a second time through
			// a new obterUnicaInstancia call rather than through paramRelat.
			if (chave.contains("exibe"))
				if (ParametrosRelatorioPastasFichas.obterUnicaInstancia().get(chave))
					registrosMarcados++;
		}
	}

	/**
	 * Resolves one report field. Each record comes as a pair of fields: "DS_<record>" yields the
	 * data source, and "<record>" yields the compiled subreport that lays it out. A field is
	 * served only when its name matches and its "exibe" flag is true. Otherwise the result is
	 * null, including for names no branch knows.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Stays null unless a branch below assigns it, which is the result for hidden fields,
		// unknown names and fields whose hook returns null.
		Object value = null;

		// Any failure while building a value, including a database error from dm, is passed to
		// tratarExcecaoBanco instead of reaching JasperReports directly.
		try {
			// When this is false, every field resolves to null and progress is not updated.
			if (this.exiteRegistroParaExibir) {
				// Compared with equals against exact literals, so case and spelling must match the
				// report design. For example, a field named "ds_registro0000" matches no branch
				// and resolves to null.
				String fieldName = field.getName();
				//Barra de progresso
				atualizaProgresso(registrosPercorridos, registrosMarcados, "Carregando....");
				
				// Only the DS_ branches increment registrosPercorridos, so one shown record
				// advances the bar once and its design field does not. A new record pair must
				// follow the same rule, or the bar drifts from registrosMarcados.
				if ("DS_Registro0000".equals(fieldName) && paramRelat.get("exibe0000")) {
					// The counter rises before the getter runs, so if getDS_Reg0000 throws, the
					// bar has still advanced. Progress shown for a field is the count before that
					// field: with 3 records shown, the first call reports 0 of 3, and the call
					// after the third DS_ field reports 3 of 3.
					registrosPercorridos++;
					// Records whose source is built through a getDS_ hook, like this one, can be
					// changed by overriding. Records built inline in this method, such as 0030 or
					// X280, cannot.
					value = getDS_Reg0000();
				} 
				else if ("Registro0000".equals(fieldName) && paramRelat.get("exibe0000")) {
					// The design branch checks the same flag as its DS_ branch, so a hidden record
					// gets neither its data nor its layout.
					value = getSubReportDesign14Colunas();
				}
					//Bloco 0
				else if ("DS_Registro0010".equals(fieldName) && paramRelat.get("exibe0010")) {
					registrosPercorridos++;
					// Both the data (getDS_Reg0010) and the design (getReg0010) go through hooks,
					// so a subclass can replace either one without the other.
					value = getDS_Reg0010();
				}
				else if ("Registro0010".equals(fieldName) && paramRelat.get("exibe0010")) {
					value = getReg0010();
				}	
				else if ("DS_Registro0020".equals(fieldName) && paramRelat.get("exibe0020")) {
					registrosPercorridos++;
					// getDS_Reg0020 builds a 30-column source, and getReg0020 returns the
					// 30-column design, so the two hooks stay paired by column count.
					value = getDS_Reg0020();
				}
				else if ("Registro0020".equals(fieldName) && paramRelat.get("exibe0020")) {
					value = getReg0020();
				}
				else if ("DS_Registro0021".equals(fieldName) && paramRelat.get("exibe0021")) {
					registrosPercorridos++;
					// getDS_Reg0021 returns null in this class. With exibe0021 true and no
					// override, this field counts toward progress but carries no data source.
					value = getDS_Reg0021();
				}
				else if ("Registro0021".equals(fieldName) && ParametrosRelatorioPastasFichas.obterUnicaInstancia().get("exibe0021")) {
					// Only this branch reads its flag through a new obterUnicaInstancia call
					// instead of paramRelat. Both give the same answer while that call returns the
					// object cached in the constructor.
					value = getSubReport20Colunas();
				}

				else if ("DS_Registro0030".equals(fieldName) && paramRelat.get("exibe0030")) {
					registrosPercorridos++;
					// Built inline, so no hook exists for the 0030 data. Its design, by contrast,
					// comes from the overridable getReg0030.
					value = new DataSource15Colunas(dm.getRegistro0030());
				} else if ("Registro0030".equals(fieldName) && paramRelat.get("exibe0030")) {
					value = getReg0030();
				} else if ("DS_Registro0035".equals(fieldName) && paramRelat.get("exibe0035")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistro0035());
				} else if ("Registro0035".equals(fieldName) && paramRelat.get("exibe0035")) {
					// getSubReport10Colunas is the design shared by many simple records, including
					// 0035, E020, J100, X280 and most of the Y block. Editing that design changes
					// all of them at once.
					value = getSubReport10Colunas();

				} else if ("DS_Registro0930".equals(fieldName) && paramRelat.get("exibe0930")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistro0930());
				} else if ("Registro0930".equals(fieldName) && paramRelat.get("exibe0930")) {
					// 0930 gets a design of its own rather than one of the shared column-count
					// designs.
					value = getSubReportDesignRegistro0930();
					//Bloco E
				} else if ("DS_RegistroE010".equals(fieldName) && paramRelat.get("exibeE010_E015")) {
					// One flag, exibeE010_E015, covers the combined E010/E015 record, so the pair
					// counts once in registrosMarcados and once in registrosPercorridos.
					registrosPercorridos++;
					// The "0" passed with dm here and in the other composite data sources is
					// handed on unchanged. Its meaning lies in those classes.
					value = new DataSourceE010_E015(dm, "0");
				} else if ("RegistroE010".equals(fieldName) && paramRelat.get("exibeE010_E015")) {
					// This design contains a nested subreport of its own.
					value = getSub10Colunas1SubReport(); // tem um subrerport dentro
				} else if ("DS_RegistroE020".equals(fieldName) && paramRelat.get("exibeE020")) {
					registrosPercorridos++;
					// E020 goes through the getDS_RegE020 hook, which wraps dm.getRegistroE020 in
					// a 10-column source.
					value = getDS_RegE020();
				} else if ("RegistroE020".equals(fieldName) && paramRelat.get("exibeE020")) {
					value = getSubReport10Colunas();
				//Bloco C
				} else if ("DS_RegistroC040_C050_C051".equals(fieldName) && paramRelat.get("exibeC040_C050_C051")) {
					// Each of the five C040 combinations below has its own data hook and its own
					// design hook. In this class every one of those design hooks returns
					// getSub10Colunas1SubReport.
					registrosPercorridos++;
					value = getDS_RegC040_C050_C051();
				} else if ("RegistroC040_C050_C051".equals(fieldName) && paramRelat.get("exibeC040_C050_C051")) {
					value = getRegC040_C050_C051();
				} else if ("DS_RegistroC040_C050_C053".equals(fieldName) && paramRelat.get("exibeC040_C050_C053")) {
					registrosPercorridos++;
					value = getDS_RegC040_C050_C053();
				} else if ("RegistroC040_C050_C053".equals(fieldName) && paramRelat.get("exibeC040_C050_C053")) {
					value = getRegC040_C050_C053();
				} else if ("DS_RegistroC040_C100".equals(fieldName) && paramRelat.get("exibeC040_C100")) {
					registrosPercorridos++;
					value = getDS_RegC040_C100();
				} else if ("RegistroC040_C100".equals(fieldName) && paramRelat.get("exibeC040_C100")) {
					value = getRegC040_C100();
				} else if ("DS_RegistroC040_C150_C155_C157".equals(fieldName) && paramRelat.get("exibeC040_C150_C155_C157")) {
					registrosPercorridos++;
					value = getDS_RegC040_C150_C155_C157();
				} else if ("RegistroC040_C150_C155_C157".equals(fieldName) && paramRelat.get("exibeC040_C150_C155_C157")) {
					value = getRegC040_C150_C155_C157();
				} else if ("DS_RegistroC040_C350_C355".equals(fieldName) && paramRelat.get("exibeC040_C350_C355")) {
					registrosPercorridos++;
					value = getDS_RegC040_C350_C355();
				} else if ("RegistroC040_C350_C355".equals(fieldName) && paramRelat.get("exibeC040_C350_C355")) {
					value = getRegC040_C350_C355();
				} else if ("DS_RegistroE030_E155".equals(fieldName) && paramRelat.get("exibeE030_E155")) {
					registrosPercorridos++;
					// Built inline from dm with "0", so unlike the C040 records there is no hook
					// to override for this record.
					value = new DataSourceE030_E155(dm, "0");
				} else if ("RegistroE030_E155".equals(fieldName) && paramRelat.get("exibeE030_E155")) {
					// Both E030 combinations use getSub3ColunasComSub. That design is shared by
					// the composite records of the E030, K030, L030, N030, P030, S030, T030, U030
					// and V010 groups and by several M030 records, so within one design only the
					// data source sets the content.
					value = getSub3ColunasComSub(); // E030
				} else if ("DS_RegistroE030_E355".equals(fieldName) && paramRelat.get("exibeE030_E355")) {
					registrosPercorridos++;
					value = new DataSourceE030_E355(dm, "0");
				} else if ("RegistroE030_E355".equals(fieldName) && paramRelat.get("exibeE030_E355")) {
					value = getSub3ColunasComSub(); // E030
				} else if ("DS_RegistroJ050_J051".equals(fieldName) && paramRelat.get("exibeJ050_j051")) {
					registrosPercorridos++;
					value = new DataSourceJ050_J051(dm, "0");
				} else if ("RegistroJ050_J051".equals(fieldName) && paramRelat.get("exibeJ050_j051")) {
					// Both J050 combinations share getSubDesignJ05010Colunas1SubReport, a
					// J050-specific design.
					value = getSubDesignJ05010Colunas1SubReport();
				} else if ("DS_RegistroJ050_J053".equals(fieldName) && paramRelat.get("exibeJ050_j053")) {
					registrosPercorridos++;
					value = new DataSourceJ050_J053(dm, "0");
				} else if ("RegistroJ050_J053".equals(fieldName) && paramRelat.get("exibeJ050_j053")) {
					value = getSubDesignJ05010Colunas1SubReport();
				} else if ("DS_RegistroJ100".equals(fieldName) && paramRelat.get("exibeJ100")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroJ100());
				} else if ("RegistroJ100".equals(fieldName) && paramRelat.get("exibeJ100")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroK030_k155_K156".equals(fieldName) && paramRelat.get("exibeK030_k155_K156")) {
					// The field name and flag key spell "k155" in lowercase, while the data source
					// class behind the hook is DataSourceK030_K155_K156; the report design must
					// use the lowercase field name.
					registrosPercorridos++;
					value = getDS_RegK030_k155_K156();
				} else if ("RegistroK030_k155_K156".equals(fieldName) && paramRelat.get("exibeK030_k155_K156")) {
					value = getSub3ColunasComSub(); // K030
				} else if ("DS_RegistroK030_k355_K356".equals(fieldName) && paramRelat.get("exibeK030_k355_K356")) {
					registrosPercorridos++;
					value = new DataSourceK030_K355_K356(dm, "0");
				} else if ("RegistroK030_k355_K356".equals(fieldName) && paramRelat.get("exibeK030_k355_K356")) {
					value = getSub3ColunasComSub(); // K030
				} else if ("DS_RegistroK915".equals(fieldName) && paramRelat.get("exibeK915")) {
					registrosPercorridos++;
					// The getDS_RegK915 hook returns null in this class, and so does getDS_RegK935
					// below. Without an override both DS_ fields are counted but empty.
					value = getDS_RegK915();
				} else if ("RegistroK915".equals(fieldName) && paramRelat.get("exibeK915")) {
					value = getSubReport20Colunas();
				} else if ("DS_RegistroK935".equals(fieldName) && paramRelat.get("exibeK935")) {
					registrosPercorridos++;
					value = getDS_RegK935();
				} else if ("RegistroK935".equals(fieldName) && paramRelat.get("exibeK935")) {
					value = getSubReport10Colunas();
				}
				//L
				else if ("DS_RegistroL030_L100".equals(fieldName) && paramRelat.get("exibeL030_L100")) {
					registrosPercorridos++;
					// L030_L100 has a data hook. The L200_L210 and L300 combinations below are
					// built inline.
					value = getDS_RegL030_L100();
				} else if ("RegistroL030_L100".equals(fieldName) && paramRelat.get("exibeL030_L100")) {
					value = getSub3ColunasComSub();// L030
				} else if ("DS_RegistroL030_L200_L210".equals(fieldName) && paramRelat.get("exibeL030_L200_L210")) {
					registrosPercorridos++;
					value = new DataSourceL030_L200_L210(dm, "0");
				} else if ("RegistroL030_L200_L210".equals(fieldName) && paramRelat.get("exibeL030_L200_L210")) {
					value = getSub3ColunasComSub();// L030
				} else if ("DS_RegistroL030_L300".equals(fieldName) && paramRelat.get("exibeL030_L300")) {
					registrosPercorridos++;
					// This one passes " " instead of the "0" used by its neighbours.
					value = new DataSourceL030_L300(dm, " ");
				} else if ("RegistroL030_L300".equals(fieldName) && paramRelat.get("exibeL030_L300")) {
					value = getSub3ColunasComSub();// L030
					//M300
					//M030
				} else if ("DS_RegistroM030_M300_M305_M310_M312_M315".equals(fieldName) && paramRelat.get("exibeM030_M300_M305_M310_M312_M315")) {
					// The M300–M315 group uses getSub10Colunas1SubReportM030, an M030-specific
					// design that the M350–M365 group further down also uses.
					registrosPercorridos++;
					value = getDS_RegM030_M300_M305_M310_M312_M315();
				} else if ("RegistroM030_M300_M305_M310_M312_M315".equals(fieldName) && paramRelat.get("exibeM030_M300_M305_M310_M312_M315")) {
					value = getSub10Colunas1SubReportM030();//M030					
				}

				else if ("DS_RegistroM010_Tributo_I".equals(fieldName) && paramRelat.get("exibeM010_I")) {
					// In the M block the flag keys are shorter than the field names: exibeM010_I
					// here, then exibeM410_M415_I, exibeM500_I and exibeM510_I, with matching _C
					// keys for the Tributo_C records.
					registrosPercorridos++;
					value = getDS_RegM010_Tributo_I();
				} else if ("RegistroM010_Tributo_I".equals(fieldName) && paramRelat.get("exibeM010_I")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroM030_M410_M415_Tributo_I".equals(fieldName) && paramRelat.get("exibeM410_M415_I")) {
					registrosPercorridos++;
					value = new DataSourceM030_M410_M415_Tributo_I(dm, "0");
				} else if ("RegistroM030_M410_M415_Tributo_I".equals(fieldName) && paramRelat.get("exibeM410_M415_I")) {
					value = getSub3ColunasComSub();// M030
				} else if ("DS_RegistroM030_M500_Tributo_I".equals(fieldName) && paramRelat.get("exibeM500_I")) {
					registrosPercorridos++;
					value = getDS_RegM030_M500_Tributo_I();
				} else if ("RegistroM030_M500_Tributo_I".equals(fieldName) && paramRelat.get("exibeM500_I")) {
					value = getSub3ColunasComSub();// M030
				} else if ("DS_RegistroM030_M510_Tributo_I".equals(fieldName) && paramRelat.get("exibeM510_I")) {
					registrosPercorridos++;
					// DataSourceM030_M510_Tributo_I and its Tributo_C counterpart are imported
					// from the v6 pastasefichas datasource package, rather than being referenced
					// unqualified like most sources in this method.
					value = new DataSourceM030_M510_Tributo_I(dm, "0");
				} else if ("RegistroM030_M510_Tributo_I".equals(fieldName) && paramRelat.get("exibeM510_I")) {
					// The M510 design fields go through getRegistroM030_M510_Tributo_I and _C, two
					// hooks that return getSub3ColunasComSub in this class.
					value = getRegistroM030_M510_Tributo_I();// M030
				} else if ("DS_RegistroM030_M350_M355_M360_M362_M365_Tributo_I".equals(fieldName) && paramRelat.get("exibeM350_M355_M360_M362_M365")) {
					registrosPercorridos++;
					value = getDS_RegM030_M350_M355_M360_M362_M365_Tributo_I();
				} else if ("RegistroM030_M350_M355_M360_M362_M365_Tributo_I".equals(fieldName) && paramRelat.get("exibeM350_M355_M360_M362_M365")) {
					value = getSub10Colunas1SubReportM030();//M030
				} else if ("DS_RegistroM010_Tributo_C".equals(fieldName) && paramRelat.get("exibeM010_C")) {
					registrosPercorridos++;
					// The Tributo_C M010 record reads its rows from a separate dm getter through
					// its own hook, and uses the same 10-column design as Tributo_I.
					value = getDS_RegM010_Tributo_C();
				} else if ("RegistroM010_Tributo_C".equals(fieldName) && paramRelat.get("exibeM010_C")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroM030_M410_M415_Tributo_C".equals(fieldName) && paramRelat.get("exibeM410_M415_C")) {
					registrosPercorridos++;
					value = new DataSourceM030_M410_M415_Tributo_C(dm, "0");
				} else if ("RegistroM030_M410_M415_Tributo_C".equals(fieldName) && paramRelat.get("exibeM410_M415_C")) {
					value = getSub3ColunasComSub();// M030
				} else if ("DS_RegistroM030_M500_Tributo_C".equals(fieldName) && paramRelat.get("exibeM500_C")) {
					registrosPercorridos++;
					value = getDS_RegM030_M500_Tributo_C();
				} else if ("RegistroM030_M500_Tributo_C".equals(fieldName) && paramRelat.get("exibeM500_C")) {
					value = getSub3ColunasComSub();// M030
				} else if ("DS_RegistroM030_M510_Tributo_C".equals(fieldName) && paramRelat.get("exibeM510_C")) {
					registrosPercorridos++;
					value = new DataSourceM030_M510_Tributo_C(dm, "0");
				} else if ("RegistroM030_M510_Tributo_C".equals(fieldName) && paramRelat.get("exibeM510_C")) {
					value = getRegistroM030_M510_Tributo_C();// M030
				} 
				//N
				else if ("DS_RegistroN030_N500".equals(fieldName) && paramRelat.get("exibeN500")) {
					registrosPercorridos++;
					// Every N030 record from N500 to N670 is built inline with dm and "0" and uses
					// getSub3ColunasComSub; only the data source class differs between them.
					value = new DataSourceN030_N500(dm, "0");
				} else if ("RegistroN030_N500".equals(fieldName) && paramRelat.get("exibeN500")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N600".equals(fieldName) && paramRelat.get("exibeN600")) {
					registrosPercorridos++;
					value = new DataSourceN030_N600(dm, "0");
				} else if ("RegistroN030_N600".equals(fieldName) && paramRelat.get("exibeN600")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N610".equals(fieldName) && paramRelat.get("exibeN610")) {
					registrosPercorridos++;
					value = new DataSourceN030_N610(dm, "0");
				} else if ("RegistroN030_N610".equals(fieldName) && paramRelat.get("exibeN610")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N615".equals(fieldName) && paramRelat.get("exibeN615")) {
					registrosPercorridos++;
					value = new DataSourceN030_N615(dm, "0");
				} else if ("RegistroN030_N615".equals(fieldName) && paramRelat.get("exibeN615")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N620".equals(fieldName) && paramRelat.get("exibeN620")) {
					registrosPercorridos++;
					value = new DataSourceN030_N620(dm, "0");
				} else if ("RegistroN030_N620".equals(fieldName) && paramRelat.get("exibeN620")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N630".equals(fieldName) && paramRelat.get("exibeN630")) {
					registrosPercorridos++;
					value = new DataSourceN030_N630(dm, "0");
				} else if ("RegistroN030_N630".equals(fieldName) && paramRelat.get("exibeN630")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N650".equals(fieldName) && paramRelat.get("exibeN650")) {
					registrosPercorridos++;
					value = new DataSourceN030_N650(dm, "0");
				} else if ("RegistroN030_N650".equals(fieldName) && paramRelat.get("exibeN650")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N660".equals(fieldName) && paramRelat.get("exibeN660")) {
					registrosPercorridos++;
					value = new DataSourceN030_N660(dm, "0");
				} else if ("RegistroN030_N660".equals(fieldName) && paramRelat.get("exibeN660")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroN030_N670".equals(fieldName) && paramRelat.get("exibeN670")) {
					registrosPercorridos++;
					value = new DataSourceN030_N670(dm, "0");
				} else if ("RegistroN030_N670".equals(fieldName) && paramRelat.get("exibeN670")) {
					value = getSub3ColunasComSub();// N030
				} else if ("DS_RegistroQ100".equals(fieldName) && paramRelat.get("exibeQ100")) {
					registrosPercorridos++;
					value = getDS_RegQ100();
				} else if ("RegistroQ100".equals(fieldName) && paramRelat.get("exibeQ100")) {
					// The Q100 design goes through the getRegQ100 hook, which returns
					// getSub3ColunasComSub here.
					value = getRegQ100();
				} else if ("DS_RegistroP030_P100".equals(fieldName) && paramRelat.get("exibeP100")) {
					registrosPercorridos++;
					// Only P030_P100 has a data hook. The P130 to P500 combinations below are
					// built inline.
					value = getDS_RegP030_P100();
				} else if ("RegistroP030_P100".equals(fieldName) && paramRelat.get("exibeP100")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroP030_P130".equals(fieldName) && paramRelat.get("exibeP130")) {
					registrosPercorridos++;
					value = new DataSourceP030_P130(dm, "0");
				} else if ("RegistroP030_P130".equals(fieldName) && paramRelat.get("exibeP130")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroP030_P150".equals(fieldName) && paramRelat.get("exibeP150")) {
					registrosPercorridos++;
					value = new DataSourceP030_P150(dm, "0");
				} else if ("RegistroP030_P150".equals(fieldName) && paramRelat.get("exibeP150")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroP030_P200".equals(fieldName) && paramRelat.get("exibeP200")) {
					registrosPercorridos++;
					value = new DataSourceP030_P200(dm, "0");
				} else if ("RegistroP030_P200".equals(fieldName) && paramRelat.get("exibeP200")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroP030_P230".equals(fieldName) && paramRelat.get("exibeP230")) {
					registrosPercorridos++;
					value = new DataSourceP030_P230(dm, "0");
				} else if ("RegistroP030_P230".equals(fieldName) && paramRelat.get("exibeP230")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroP030_P300".equals(fieldName) && paramRelat.get("exibeP300")) {
					registrosPercorridos++;
					value = new DataSourceP030_P300(dm, "0");
				} else if ("RegistroP030_P300".equals(fieldName) && paramRelat.get("exibeP300")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroP030_P400".equals(fieldName) && paramRelat.get("exibeP400")) {
					registrosPercorridos++;
					value = new DataSourceP030_P400(dm, "0");
				} else if ("RegistroP030_P400".equals(fieldName) && paramRelat.get("exibeP400")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroP030_P500".equals(fieldName) && paramRelat.get("exibeP500")) {
					registrosPercorridos++;
					value = new DataSourceP030_P500(dm, "0");
				} else if ("RegistroP030_P500".equals(fieldName) && paramRelat.get("exibeP500")) {
					value = getSub3ColunasComSub();

				} else if ("DS_RegistroS030_S100".equals(fieldName) && paramRelat.get("exibeS100")) {
					registrosPercorridos++;
					// Only S030_S100 has a data hook. S150 to S700, and all the T030 records after
					// them, are built inline.
					value = getDS_RegS030_S100();
				} else if ("RegistroS030_S100".equals(fieldName) && paramRelat.get("exibeS100")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroS030_S150".equals(fieldName) && paramRelat.get("exibeS150")) {
					registrosPercorridos++;
					value = new DataSourceS030_S150(dm, "0");
				} else if ("RegistroS030_S150".equals(fieldName) && paramRelat.get("exibeS150")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroS030_S200".equals(fieldName) && paramRelat.get("exibeS200")) {
					registrosPercorridos++;
					value = new DataSourceS030_S200(dm, "0");
				} else if ("RegistroS030_S200".equals(fieldName) && paramRelat.get("exibeS200")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroS030_S300".equals(fieldName) && paramRelat.get("exibeS300")) {
					registrosPercorridos++;
					value = new DataSourceS030_S300(dm, "0");
				} else if ("RegistroS030_S300".equals(fieldName) && paramRelat.get("exibeS300")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroS030_S500".equals(fieldName) && paramRelat.get("exibeS500")) {
					registrosPercorridos++;
					value = new DataSourceS030_S500(dm, "0");
				} else if ("RegistroS030_S500".equals(fieldName) && paramRelat.get("exibeS500")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroS030_S700".equals(fieldName) && paramRelat.get("exibeS700")) {
					registrosPercorridos++;
					value = new DataSourceS030_S700(dm, "0");
				} else if ("RegistroS030_S700".equals(fieldName) && paramRelat.get("exibeS700")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroT030_T120".equals(fieldName) && paramRelat.get("exibeT120")) {
					registrosPercorridos++;
					value = new DataSourceT030_T120(dm, "0");
				} else if ("RegistroT030_T120".equals(fieldName) && paramRelat.get("exibeT120")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroT030_T150".equals(fieldName) && paramRelat.get("exibeT150")) {
					registrosPercorridos++;
					value = new DataSourceT030_T150(dm, "0");
				} else if ("RegistroT030_T150".equals(fieldName) && paramRelat.get("exibeT150")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroT030_T170".equals(fieldName) && paramRelat.get("exibeT170")) {
					registrosPercorridos++;
					value = new DataSourceT030_T170(dm, "0");
				} else if ("RegistroT030_T170".equals(fieldName) && paramRelat.get("exibeT170")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroT030_T181".equals(fieldName) && paramRelat.get("exibeT181")) {
					registrosPercorridos++;
					value = new DataSourceT030_T181(dm, "0");
				} else if ("RegistroT030_T181".equals(fieldName) && paramRelat.get("exibeT181")) {
					value = getSub3ColunasComSub();
				}
				//U
				 else if ("DS_RegistroU030_U100".equals(fieldName) && paramRelat.get("exibeU100")) {
					registrosPercorridos++;
					// Only U030_U100 has a data hook. The U150, U180 and U182 combinations are
					// built inline.
					value = getDS_RegU030_U100();
				} else if ("RegistroU030_U100".equals(fieldName) && paramRelat.get("exibeU100")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroU030_U150".equals(fieldName) && paramRelat.get("exibeU150")) {
					registrosPercorridos++;
					value = new DataSourceU030_U150(dm, "0");
				} else if ("RegistroU030_U150".equals(fieldName) && paramRelat.get("exibeU150")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroU030_U180".equals(fieldName) && paramRelat.get("exibeU180")) {
					registrosPercorridos++;
					value = new DataSourceU030_U180(dm, "0");
				} else if ("RegistroU030_U180".equals(fieldName) && paramRelat.get("exibeU180")) {
					value = getSub3ColunasComSub();
				} else if ("DS_RegistroU030_U182".equals(fieldName) && paramRelat.get("exibeU182")) {
					registrosPercorridos++;
					value = new DataSourceU030_U182(dm, "0");
				} else if ("RegistroU030_U182".equals(fieldName) && paramRelat.get("exibeU182")) {
					value = getSub3ColunasComSub();
					//X
				} else if ("DS_RegistroX280".equals(fieldName) && paramRelat.get("exibeX280")) {
					registrosPercorridos++;
					// The X records wrapped in DataSource10Colunas get one of two designs, either
					// getSubReport10Colunas or getSub5ColunasCDVDescricaoSegundaColuna. Which one
					// a record gets is fixed in its design branch, not in its data source.
					value = new DataSource10Colunas(dm.getRegistroX280());
				} else if ("RegistroX280".equals(fieldName) && paramRelat.get("exibeX280")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroX291".equals(fieldName) && paramRelat.get("exibeX291")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX291());
				} else if ("RegistroX291".equals(fieldName) && paramRelat.get("exibeX291")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX292".equals(fieldName) && paramRelat.get("exibeX292")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX292());
				} else if ("RegistroX292".equals(fieldName) && paramRelat.get("exibeX292")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX300_X310".equals(fieldName) && paramRelat.get("exibeX300_X310")) {
					registrosPercorridos++;
					// X300_X310 and X320_X330 use data hooks that build composite sources, and
					// design hooks that return getSub20Colunas1SubReport.
					value = getDS_RegX300();
				} else if ("RegistroX300_X310".equals(fieldName) && paramRelat.get("exibeX300_X310")) {
					value = getRegX300();
				} else if ("DS_RegistroX320_X330".equals(fieldName) && paramRelat.get("exibeX320_X330")) {
					registrosPercorridos++;
					value = getDS_RegX320();
				} else if ("RegistroX320_X330".equals(fieldName) && paramRelat.get("exibeX320_X330")) {
					value = getRegX320();
				} else if ("DS_RegistroX340_X350".equals(fieldName) && paramRelat.get("exibeX340_X350")) {
					registrosPercorridos++;
					value = getDS_RegX340_X350();
				} else if ("RegistroX340_X350".equals(fieldName) && paramRelat.get("exibeX340_X350")) {
					value = getRegX340_X350();
				} else if ("DS_RegistroX360".equals(fieldName) && paramRelat.get("exibeX360")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX360());
				} else if ("RegistroX360".equals(fieldName) && paramRelat.get("exibeX360")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX365_X366".equals(fieldName) && paramRelat.get("exibeX365_X366")) {
					registrosPercorridos++;
					// The paired design branch still returns getSub10Colunas1SubReport, so the
					// design field is served even when the data hook yields nothing.
					value = getDsRegX365X366();
				} else if ("RegistroX365_X366".equals(fieldName) && paramRelat.get("exibeX365_X366")) {
					value = getSub10Colunas1SubReport();
				} else if ("DS_RegistroX370".equals(fieldName) && paramRelat.get("exibeX370")) {
					registrosPercorridos++;
					// X370 alone is built inline with a 20-column source. Its combinations
					// X370_X371 and X370_X375 have separate flags and go through hooks.
					value = new DataSource20Colunas(dm.getRegistroX370());
				} else if ("RegistroX370".equals(fieldName) && paramRelat.get("exibeX370")) {
					value = getSubReport20Colunas();
				} else if ("DS_RegistroX370_X371".equals(fieldName) && paramRelat.get("exibeX370_X371")) {
					registrosPercorridos++;
					value = getDsRegX370X371();
				} else if ("RegistroX370_X371".equals(fieldName) && paramRelat.get("exibeX370_X371")) {
					value = getSub20Colunas1SubReport();
				} else if ("DS_RegistroX370_X375".equals(fieldName) && paramRelat.get("exibeX370_X375")) {
					registrosPercorridos++;
					value = getDsRegX370X375();
				} else if ("RegistroX370_X375".equals(fieldName) && paramRelat.get("exibeX370_X375")) {
					value = getSub20Colunas1SubReport();
				} else if ("DS_RegistroX390".equals(fieldName) && paramRelat.get("exibeX390")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX390());
				} else if ("RegistroX390".equals(fieldName) && paramRelat.get("exibeX390")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX400".equals(fieldName) && paramRelat.get("exibeX400")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX400());
				} else if ("RegistroX400".equals(fieldName) && paramRelat.get("exibeX400")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX410".equals(fieldName) && paramRelat.get("exibeX410")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX410());
				} else if ("RegistroX410".equals(fieldName) && paramRelat.get("exibeX410")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroX420".equals(fieldName) && paramRelat.get("exibeX420")) {
					registrosPercorridos++;
					value = getDS_RegX420();
				} else if ("RegistroX420".equals(fieldName) && paramRelat.get("exibeX420")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroX430".equals(fieldName) && paramRelat.get("exibeX430")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX430());
				} else if ("RegistroX430".equals(fieldName) && paramRelat.get("exibeX430")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroX450".equals(fieldName) && paramRelat.get("exibeX450")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX450());
				} else if ("RegistroX450".equals(fieldName) && paramRelat.get("exibeX450")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroX450_X451".equals(fieldName) && paramRelat.get("exibeX450_X451")) {
					registrosPercorridos++;
					value = getDsRegX450X451();
				} else if ("RegistroX450_X451".equals(fieldName) && paramRelat.get("exibeX450_X451")) {
					// X450_X451 is the only record here that uses the two-column design
					// getSub2ColunasComSub.
					value = getSub2ColunasComSub();
				} else if ("DS_RegistroX460".equals(fieldName) && paramRelat.get("exibeX460")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX460());
				} else if ("RegistroX460".equals(fieldName) && paramRelat.get("exibeX460")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX470".equals(fieldName) && paramRelat.get("exibeX470")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX470());
				} else if ("RegistroX470".equals(fieldName) && paramRelat.get("exibeX470")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX480".equals(fieldName) && paramRelat.get("exibeX480")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX480());
				} else if ("RegistroX480".equals(fieldName) && paramRelat.get("exibeX480")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX485".equals(fieldName) && paramRelat.get("exibeX485")) {
					registrosPercorridos++;
					// X485 is the only X record with a 15-column source and design.
					value = new DataSource15Colunas(dm.getRegistroX485());
				} else if ("RegistroX485".equals(fieldName) && paramRelat.get("exibeX485")) {
					value = getSubReport15Colunas();
				} else if ("DS_RegistroX490".equals(fieldName) && paramRelat.get("exibeX490")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX490());
				} else if ("RegistroX490".equals(fieldName) && paramRelat.get("exibeX490")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX500".equals(fieldName) && paramRelat.get("exibeX500")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX500());
				} else if ("RegistroX500".equals(fieldName) && paramRelat.get("exibeX500")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} else if ("DS_RegistroX510".equals(fieldName) && paramRelat.get("exibeX510")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroX510());
				} else if ("RegistroX510".equals(fieldName) && paramRelat.get("exibeX510")) {
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				} 
				//Y
				else if ("DS_RegistroY520".equals(fieldName) && paramRelat.get("exibeY520")) {
					registrosPercorridos++;
					value = getDS_RegY520();
				} else if ("RegistroY520".equals(fieldName) && paramRelat.get("exibeY520")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY540".equals(fieldName) && paramRelat.get("exibeY540")) {
					registrosPercorridos++;
					// Y540, Y550, Y560, Y580 and Y690 go through getDSY hooks, while Y570, Y590
					// and the Y611 to Y630 records are built inline.
					value = getDSY540();
				} else if ("RegistroY540".equals(fieldName) && paramRelat.get("exibeY540")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY550".equals(fieldName) && paramRelat.get("exibeY550")) {
					registrosPercorridos++;
					value = getDSY550();
				} else if ("RegistroY550".equals(fieldName) && paramRelat.get("exibeY550")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY560".equals(fieldName) && paramRelat.get("exibeY560")) {
					registrosPercorridos++;
					value = getDSY560();
				} else if ("RegistroY560".equals(fieldName) && paramRelat.get("exibeY560")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY570".equals(fieldName) && paramRelat.get("exibeY570")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY570());
				} else if ("RegistroY570".equals(fieldName) && paramRelat.get("exibeY570")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY580".equals(fieldName) && paramRelat.get("exibeY580")) {
					registrosPercorridos++;
					value = getDSY580();
				} else if ("RegistroY580".equals(fieldName) && paramRelat.get("exibeY580")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY590".equals(fieldName) && paramRelat.get("exibeY590")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY590());
				} else if ("RegistroY590".equals(fieldName) && paramRelat.get("exibeY590")) {
					value = getSubReport10Colunas();
					//Y600
				} else if ("DS_RegistroY600".equals(fieldName) && paramRelat.get("exibeY600")) {
					registrosPercorridos++;
					// The getDS_RegY600 hook builds a 20-column source, while the design branch
					// below returns getSubReport15Colunas.
					value = getDS_RegY600();
				} else if ("RegistroY600".equals(fieldName) && paramRelat.get("exibeY600")) {
					value = getSubReport15Colunas();
					// Y611
				} else if ("DS_RegistroY611".equals(fieldName) && paramRelat.get("exibeY611")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY611());
				} else if ("RegistroY611".equals(fieldName) && paramRelat.get("exibeY611")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY612".equals(fieldName) && paramRelat.get("exibeY612")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY612());
				} else if ("RegistroY612".equals(fieldName) && paramRelat.get("exibeY612")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY620".equals(fieldName) && paramRelat.get("exibeY620")) {
					registrosPercorridos++;
					value = new DataSource20Colunas(dm.getRegistroY620());
				} else if ("RegistroY620".equals(fieldName) && paramRelat.get("exibeY620")) {
					value = getSubReport20Colunas();
				} else if ("DS_RegistroY630".equals(fieldName) && paramRelat.get("exibeY630")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY630());
				} else if ("RegistroY630".equals(fieldName) && paramRelat.get("exibeY630")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY640_Y650".equals(fieldName) && paramRelat.get("exibeY640_Y650")) {
					registrosPercorridos++;
					// The data comes through a hook that builds a composite source; the design is
					// the shared getSub10Colunas1SubReport.
					value =  getDS_RegY640_Y650();
				} else if ("RegistroY640_Y650".equals(fieldName) && paramRelat.get("exibeY640_Y650")) {
					value =  getSub10Colunas1SubReport();
				} else if ("DS_RegistroV010".equals(fieldName) && paramRelat.get("exibeV010")) {
					registrosPercorridos++;
					// getDS_RegV010 has no inline alternative. With exibeV010 true and no
					// override, the DS_ field is counted in progress but resolves to null.
					value =  getDS_RegV010();
				} else if ("RegistroV010".equals(fieldName) && paramRelat.get("exibeV010")) {
					value =  getSubReport10Colunas();
				} else if ("DS_RegistroV010_V020".equals(fieldName) && paramRelat.get("exibeV010_V020")) {
					registrosPercorridos++;
					value =  getDS_RegV010_V020();
				} else if ("RegistroV010_V020".equals(fieldName) && paramRelat.get("exibeV010_V020")) {
					value =  getSub10Colunas1SubReport();
				} else if ("DS_RegistroV010_V030_V100".equals(fieldName) && paramRelat.get("exibeV010_V030_V100")) {
					registrosPercorridos++;
					value =  getDS_RegV010_V030_V100();
				} else if ("RegistroV010_V030_V100".equals(fieldName) && paramRelat.get("exibeV010_V030_V100")) {
					value =  getSub3ColunasComSub();
				} else if ("DS_RegistroY665".equals(fieldName) && paramRelat.get("exibeY665")) {
					registrosPercorridos++;
					// Y665 is built inline from dm with a 15-column source and a 15-column design.
					value = new DataSource15Colunas(dm.getRegistroY665());
				} else if ("RegistroY665".equals(fieldName) && paramRelat.get("exibeY665")) {
					value = getSubReport15Colunas();
				} else if ("DS_RegistroY660".equals(fieldName) && paramRelat.get("exibeY660")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY660());
				} else if ("RegistroY660".equals(fieldName) && paramRelat.get("exibeY660")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY671".equals(fieldName) && paramRelat.get("exibeY671")) {
					registrosPercorridos++;
					// The Y671 data comes through a hook that uses a 15-column source, matching
					// the getSubReport15Colunas design below.
					value = getDS_RegY671();
				} else if ("RegistroY671".equals(fieldName) && paramRelat.get("exibeY671")) {
					value = getSubReport15Colunas();
				} else if ("DS_RegistroY672".equals(fieldName) && paramRelat.get("exibeY672")) {
					registrosPercorridos++;
					// getDS_RegY672 parses the descriptor id and version on every call. A
					// non-numeric value, or a null descritor, throws at this point; the catch then
					// leaves the field null after the progress count has already risen.
					value = getDS_RegY672();
				} else if ("RegistroY672".equals(fieldName) && paramRelat.get("exibeY672")) {
					// The design comes through getRegY672, so a subclass can give the versioned
					// Y672 source a different layout.
					value = getRegY672();
				} else if ("DS_RegistroY680_Y681".equals(fieldName) && paramRelat.get("exibeY680_Y681")) {
					registrosPercorridos++;
					// Y680_Y681 is built inline as a composite source, so it has no data hook.
					value = new DataSourceY680_Y681(dm, "0");
				} else if ("RegistroY680_Y681".equals(fieldName) && paramRelat.get("exibeY680_Y681")) {
					value = getSub10Colunas1SubReport();
				} else if ("DS_RegistroY682".equals(fieldName) && paramRelat.get("exibeY682")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY682());
				} else if ("RegistroY682".equals(fieldName) && paramRelat.get("exibeY682")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY690".equals(fieldName) && paramRelat.get("exibeY690")) {
					registrosPercorridos++;
					value = getDSY690();
				} else if ("RegistroY690".equals(fieldName) && paramRelat.get("exibeY690")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY700".equals(fieldName) && paramRelat.get("exibeY700_Y710")) {
					// Both Y700 branches check exibeY700_Y710, a key named for a pair of records
					// although the fields are named for Y700 alone. A parameter called exibeY700
					// would not affect them.
					registrosPercorridos++;
					// Y700 is the only record here built inline with the 30-column source, and it
					// pairs with getSubReport30Colunas.
					value = new DataSource30Colunas(dm.getRegistroY700());
				} else if ("RegistroY700".equals(fieldName) && paramRelat.get("exibeY700_Y710")) {
					value = getSubReport30Colunas();
				} else if ("DS_RegistroY720".equals(fieldName) && paramRelat.get("exibeY720")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY720());
				} else if ("RegistroY720".equals(fieldName) && paramRelat.get("exibeY720")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY730".equals(fieldName) && paramRelat.get("exibeY730")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY730());
				} else if ("RegistroY730".equals(fieldName) && paramRelat.get("exibeY730")) {
					value = getSubReport10Colunas();
				} else if ("DS_RegistroY750".equals(fieldName) && paramRelat.get("exibeY750")) {
					registrosPercorridos++;
					value = new DataSource10Colunas(dm.getRegistroY750());
				} else if ("RegistroY750".equals(fieldName) && paramRelat.get("exibeY750")) {
					// Y750 is the only Y record given the getSub5ColunasCDVDescricaoSegundaColuna
					// design.
					value = getSub5ColunasCDVDescricaoSegundaColuna();
				}
				//W
				else if ("DS_RegistroW100".equals(fieldName) && paramRelat.get("exibeW100")) {
					registrosPercorridos++;
					// Each of the four W records pairs a data hook that returns null in this class
					// with a design of its own, such as getSubReportDesignRegistroW100.
					value = getDS_RegW100();
				} else if ("RegistroW100".equals(fieldName) && paramRelat.get("exibeW100")) {
					value = getSubReportDesignRegistroW100();
				} else if ("DS_RegistroW200".equals(fieldName) && paramRelat.get("exibeW200")) {
					registrosPercorridos++;
					value = getDS_RegW200();
				} else if ("RegistroW200".equals(fieldName) && paramRelat.get("exibeW200")) {
					value = getSubReportDesignRegistroW200();
				} else if ("DS_RegistroW200_W250".equals(fieldName) && paramRelat.get("exibeW200_W250")) {
					registrosPercorridos++;
					value = getDS_RegW200_W250();
				} else if ("RegistroW200_W250".equals(fieldName) && paramRelat.get("exibeW200_W250")) {
					value = getSubReportDesignRegistroW200_W250();
				} else if ("DS_RegistroW300".equals(fieldName) && paramRelat.get("exibeW300")) {
					registrosPercorridos++;
					value = getDS_RegW300();
				} else if ("RegistroW300".equals(fieldName) && paramRelat.get("exibeW300")) {
					value = getSubReportDesignRegistroW300();
				}
			}
		} catch (Exception e) {
			// Reports the error with an empty message. Execution then continues, and the field
			// resolves to whatever value held before the failure, normally null.
			tratarExcecaoBanco(e,"");
		}

		// Null here means the field was not resolved, because it is hidden, unknown, an
		// unoverridden hook, or failed.
		return value;
	}
	
	/**
	 * The getDS_ and getReg methods below are protected so that versioned subclasses can swap the
	 * data source or layout of a single record without touching the dispatch in getFieldValue.
	 */
	protected DataSource10Colunas getDSY690() throws ExcecaoBanco {
		// Wraps the rows from dm.getRegistroY690 in a 10-column source. An ExcecaoBanco from dm
		// propagates to getFieldValue, whose catch hands it to tratarExcecaoBanco.
		return new DataSource10Colunas(dm.getRegistroY690());
	}
	
	protected DataSource10Colunas getDSY580() throws ExcecaoBanco {
		// Same shape as getDSY690, reading Y580 rows.
		return new DataSource10Colunas(dm.getRegistroY580());
	}
	
	protected DataSource10Colunas getDSY560() throws ExcecaoBanco {
		// Same shape as getDSY690, reading Y560 rows.
		return new DataSource10Colunas(dm.getRegistroY560());
	}
	
	protected DataSource10Colunas getDSY550() throws ExcecaoBanco {
		// Same shape as getDSY690, reading Y550 rows.
		return new DataSource10Colunas(dm.getRegistroY550());
	}
	
	protected DataSource10Colunas getDSY540() throws ExcecaoBanco {
		// Same shape as getDSY690, reading Y540 rows.
		return new DataSource10Colunas(dm.getRegistroY540());
	}

	/**
	 * X300 and X320 share the 20-column design with one nested subreport.
	 */
	protected JasperReport getRegX300() {
		return getSub20Colunas1SubReport();
	}
	
	protected JasperReport getRegX320() {
		return getSub20Colunas1SubReport();
	}
	
	/**
	 * The Y672 layout is always 20 columns here, even when getDS_RegY672 picks the versioned data
	 * source.
	 */
	protected JasperReport getRegY672() {
		return getSubReport20Colunas();
	}
	
	protected DataSourceRelatorioObservable getDS_RegX300() {
		// No dm query runs here: the composite source receives dm itself and the string "0"
		// instead of rows fetched in advance.
		return new DataSourceX300_X310(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegX320() {
		// Same pattern as getDS_RegX300: dm and "0" are passed to the X320/X330 composite source.
		return new DataSourceX320_X330(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegL030_L100() {
		// Same pattern as getDS_RegX300, for the L030/L100 composite.
		return new DataSourceL030_L100(dm, "0");
	}
	
	/**
	 * Returns null in this class, so this record produces no data unless a subclass overrides the
	 * method.
	 */
	protected DataSourceRelatorioObservable getDS_Reg0021() throws ExcecaoBanco {
		return null;
	}
	
	/**
	 * getDS_RegW300 and the three W hooks below return null in this class. Overriding only a W
	 * design would still leave that record's DS_ field empty.
	 */
	protected DataSourceRelatorioObservable getDS_RegW300() throws ExcecaoBanco {
		return null;
	} 
	
	protected DataSourceRelatorioObservable getDS_RegW200_W250() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDS_RegW200() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDS_RegW100() throws ExcecaoBanco {
		return null;
	}
	
	/**
	 * Chooses the Y672 data source from the bookkeeping layout. Both descriptor id and version
	 * must be decimal integers, or parseInt throws NumberFormatException, which reaches the catch
	 * in getFieldValue.
	 */
	protected DataSourceRelatorioObservable getDS_RegY672() throws ExcecaoBanco {
		
		// Example: id "2001" with version "2" matches (2001, <= 2) and returns the 20-column
		// source, while "2001" with version "3" falls through to the versioned source. An id
		// missing from the list, such as 1009, always falls through, whatever its version.
		int id = Integer.parseInt(descritor.getId());
		
		// Parsed after the id, so a bad id fails first. The test is <=, so for id 2004 versions 1,
		// 2 and 3 take the generic source and version 4 takes the versioned one. Versions 0 or
		// below also satisfy <= for a listed id.
		int versao = Integer.parseInt(descritor.getVersao());
		
		// Leiautes antigos usam o data source genérico de 20 colunas
		if ((id == 1008 && versao <= 4) ||
			(id == 2001 && versao <= 2) ||
			(id == 2002 && versao <= 1) || 
			(id == 2003 && versao <= 2) ||
			(id == 2004 && versao <= 3) ||
			(id == 3001 && versao <= 1) ||
			(id == 3002 && versao <= 2) ||
			(id == 4001 && versao <= 3) ) {
			
				// dm.getRegistroY672 is called on both paths, exactly once per call, so the same
				// rows are read whichever source is built.
				return new DataSource20Colunas(dm.getRegistroY672());

		}
		
		// The versioned source also receives the descriptor, so it can adapt the columns to the
		// layout.
		return new DataSourceY672_5001V1(dm.getRegistroY672(), descritor);
	}
	
	protected DataSourceRelatorioObservable getDS_RegY671() throws ExcecaoBanco {
		// Y671 rows are wrapped in a 15-column source, matching the getSubReport15Colunas design
		// used for this record.
		return new DataSource15Colunas(dm.getRegistroY671());
	}
	
	
	/**
	 * X365/X366, X450/X451 and the X370 combinations return null here, so their DS_ fields stay
	 * empty unless overridden.
	 */
	protected DataSourceRelatorioObservable getDsRegX365X366() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDsRegX450X451() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDsRegX370X371() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDsRegX370X375() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDsRegX70() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDsRegX71() throws ExcecaoBanco {
		return null;
	}
	
	/**
	 * The V010 records return null in this class.
	 */
	protected DataSourceRelatorioObservable getDS_RegV010_V030_V100() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDS_RegV010_V020() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDS_RegV010() throws ExcecaoBanco {
		return null;
	}
	
	/**
	 * getDS_RegK915 and getDS_RegK935 also return null here. The K915 design field still returns
	 * getSubReport20Colunas and the K935 one getSubReport10Colunas.
	 */
	protected DataSourceRelatorioObservable getDS_RegK915() throws ExcecaoBanco {
		return null;
	}
	
	protected DataSourceRelatorioObservable getDS_RegK935() throws ExcecaoBanco {
		return null;
	}

	/**
	 * Unlike most composite records, Y640/Y650 is built through an overridable method.
	 */
	protected DataSourceRelatorioObservable getDS_RegY640_Y650() {
		return new DataSourceY640_Y650(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegY600() throws ExcecaoBanco {
		// The Y600 rows from dm are wrapped in a 20-column source.
		return new DataSource20Colunas(dm.getRegistroY600());
	}
	
	protected DataSourceRelatorioObservable getDS_RegY520() throws ExcecaoBanco {
		// The Y520 rows are wrapped in a 10-column source; getFieldValue pairs it with
		// getSubReport10Colunas.
		return new DataSource10Colunas(dm.getRegistroY520());
	}

	protected DataSourceRelatorioObservable getDS_RegX420() throws ExcecaoBanco {
		// The X420 rows are wrapped in a 10-column source, and the X420 design branch uses
		// getSubReport10Colunas.
		return new DataSource10Colunas(dm.getRegistroX420());
	}

	protected JasperReport getRegX340_X350() {
		// X340_X350 reuses the 10-column design with one nested subreport, the same design that
		// the C040 hooks return.
		return getSub10Colunas1SubReport();
	}
	
	protected DataSourceRelatorioObservable getDS_RegX340_X350() {
		// A composite source built from dm and "0". The getDS_RegU030_U100, P030_P100 and
		// S030_S100 hooks below follow the same pattern.
		return new DataSourceX340_X350(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegU030_U100() {
		return new DataSourceU030_U100(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegP030_P100() {
		return new DataSourceP030_P100(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegS030_S100() {
		return new DataSourceS030_S100(dm, "0");
	}
	
	protected JasperReport getRegQ100() {
		// Returns the shared composite design, so the Q100 design field is served even though
		// getDS_RegQ100 yields null here.
		return getSub3ColunasComSub();
	}
	
	/**
	 * Q100 returns null in this class, although getRegQ100 still supplies a design.
	 */
	protected DataSourceRelatorioObservable getDS_RegQ100() throws ExcecaoBanco {
		return null;
	}
	
	/**
	 * The M350–M365 composite for Tributo_I is built from dm and "0". getFieldValue pairs it with
	 * getSub10Colunas1SubReportM030.
	 */
	protected DataSourceRelatorioObservable getDS_RegM030_M350_M355_M360_M362_M365_Tributo_I() {
		return new DataSourceM030_M350_M355_M360_M362_M365_Tributo_I(dm, "0");
	}

	/**
	 * The Tributo_I and Tributo_C M010 rows come from separate dm getters, and both are wrapped in
	 * 10-column sources.
	 */
	protected DataSourceRelatorioObservable getDS_RegM010_Tributo_I() throws ExcecaoBanco  {
		return new DataSource10Colunas(dm.getRegistroM010_Tributo_I());
	}
	
	protected DataSourceRelatorioObservable getDS_RegM010_Tributo_C() throws ExcecaoBanco  {
		return new DataSource10Colunas(dm.getRegistroM010_Tributo_C());
	}
	
	/**
	 * The M300–M315 composite is built from dm and "0", paired with the M030-specific design in
	 * getFieldValue.
	 */
	protected DataSourceRelatorioObservable getDS_RegM030_M300_M305_M310_M312_M315() {
		return new DataSourceM030_M300_M305_M310_M312_M315(dm, "0");
	}
	
	/**
	 * The field and flag names spell k155 in lowercase, but this builds DataSourceK030_K155_K156.
	 */
	protected DataSourceRelatorioObservable getDS_RegK030_k155_K156() {
		return new DataSourceK030_K155_K156(dm, "0");
	}
	
	/**
	 * Every C040 design hook in this class returns getSub10Colunas1SubReport. Overriding one
	 * changes only its own record.
	 */
	protected JasperReport getRegC040_C350_C355() {
		return getSub10Colunas1SubReport();
	}
	
	/**
	 * Each C040 data hook builds its own composite class from dm and "0"; this one is for
	 * C350/C355.
	 */
	protected DataSourceRelatorioObservable getDS_RegC040_C350_C355() {
		return new DataSourceC040_C350_C355(dm, "0");
	}
	
	protected JasperReport getRegC040_C150_C155_C157() {
		return getSub10Colunas1SubReport();
	}
	
	protected DataSourceRelatorioObservable getDS_RegC040_C150_C155_C157() {
		return new DataSourceC040_C150_C155_C157(dm, "0");
	}
	
	protected JasperReport getRegC040_C100() {
		return getSub10Colunas1SubReport();
	}
	
	protected DataSourceRelatorioObservable getDS_RegC040_C100() {
		return new DataSourceC040_C100(dm, "0");
	}
	
	protected JasperReport getRegC040_C050_C053() {
		return getSub10Colunas1SubReport();
	}
	
	protected DataSourceRelatorioObservable getDS_RegC040_C050_C053() {
		return new DataSourceC040_C050_C053(dm, "0");
	}
	
	protected JasperReport getRegC040_C050_C051() {
		return getSub10Colunas1SubReport();
	}
	
	protected DataSourceRelatorioObservable getDS_RegC040_C050_C051() {
		return new DataSourceC040_C050_C051(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegE020() throws ExcecaoBanco {
		return new DataSource10Colunas(dm.getRegistroE020());
	}
	
	protected JasperReport getReg0030() {
		return getSubReport20Colunas();
	}

	/**
	 * Returns the 30-column design, which matches the DataSource30Colunas that getDS_Reg0020
	 * builds.
	 */
	protected JasperReport getReg0020() {
		return getSubReport30Colunas();
	}

	/**
	 * 0010 uses getSubReportReg0010, a design of its own, while its data is a 20-column source.
	 */
	protected JasperReport getReg0010() {
		return getSubReportReg0010();
	}

	protected DataSourceRelatorioObservable getDS_Reg0020() throws ExcecaoBanco {
		return new DataSource30Colunas(dm.getRegistro0020());
	}

	protected DataSourceRelatorioObservable getDS_Reg0010() throws ExcecaoBanco {
		return new DataSource20Colunas(dm.getRegistro0010());
	}
	
	/**
	 * The 0000 rows are wrapped in a 20-column source, while the Registro0000 branch returns
	 * getSubReportDesign14Colunas.
	 */
	protected DataSourceRelatorioObservable getDS_Reg0000() throws ExcecaoBanco {
		return new DataSource20Colunas(dm.getRegistro0000());
	}

	/**
	 * The M500 composites for Tributo_I and Tributo_C are built through separate hooks; both are
	 * paired with getSub3ColunasComSub.
	 */
	protected DataSourceRelatorioObservable getDS_RegM030_M500_Tributo_I() {
		return new DataSourceM030_M500_Tributo_I(dm, "0");
	}
	
	protected DataSourceRelatorioObservable getDS_RegM030_M500_Tributo_C() {
		return new DataSourceM030_M500_Tributo_C(dm, "0");
	}
	
	/**
	 * Returns the shared composite design. getFieldValue calls this hook for the M510 Tributo_I
	 * design field, and the Tributo_C hook below for the Tributo_C one.
	 */
	protected JasperReport getRegistroM030_M510_Tributo_I() {
		return getSub3ColunasComSub();
	}
	
	protected JasperReport getRegistroM030_M510_Tributo_C() {
		return getSub3ColunasComSub();
	}

	/**
	 * Does nothing. Pagination is not supported by this source.
	 */
	public void habilitarPaginacao(boolean habilitar) {
		
	}

	/**
	 * Ignores the requested page. Since habilitarPaginacao is also empty, no paging request has
	 * any effect on this source.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}

	/**
	 * Always reports 0. The real record counts belong to the sub-data-sources returned per field.
	 */
	@Override
	public int getQuantidadeRegistros() {
		
		return 0;
	}

	/**
	 * Does nothing, since this class holds no result set of its own.
	 */
	@Override
	public void fecharRS() {
		
	}
}
